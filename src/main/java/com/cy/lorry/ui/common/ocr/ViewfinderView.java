/*
 * Draws a camera overlay for framing an ID card: a white frame, a translucent mask outside it,
 * blue corner brackets, a prompt line, a scan line that moves down and wraps, and a blue highlight
 * on each detected frame edge. Each onDraw asks CameraManager for the framing rectangle and draws
 * nothing when it is null. SetEdgeVal stores a bit mask of detected edges in four public fields
 * that the next onDraw reads. Each onDraw schedules a redraw of the frame area after
 * ANIMATION_DELAY, so the animation keeps running while the view is drawn.
 */
package com.cy.lorry.ui.common.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.cy.lorry.R;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and
 * partial transparency outside it, as well as the scan line animation.
 *
 */
public final class ViewfinderView extends View {

  /**
   * Delay in milliseconds between scan-line frames, passed to postInvalidateDelayed.
   */
  private static final long ANIMATION_DELAY = 10L;
  /**
   * Pixels the scan line moves down on each onDraw.
   */
  private static final int SPEEN_DISTANCE = 3;
  /**
   * Prompt text drawn centred below the frame.
   */
  private static String noticeStr = "请将身份证置于屏幕中央，正面朝上";
  /**
   * Inset in pixels of the scan line from the frame, both for its travel range and its left and
   * right ends.
   */
  private static final int MIDDLE_LINE_PADDING = 15;
  /**
   * Current top of the scan line. Zero means not yet set, and onDraw then starts it from the
   * frame.
   */
  private int slideTop;
  private int slideBottom;
  /**
   * Stroke width of the corner brackets. Half of it, 10 in integer division, sets how far outside
   * the frame they sit.
   */
  private int cornerLineWidth = 20;
  private float rectLineWidth = 5;

  /**
   * Edge flags set by SetEdgeVal. Each holds its own bit value (1, 2, 4 or 8) or 0, not a boolean.
   */
  public int isleft = 0;
  public int isright =0;
  public int istop= 0;
  public int isbottom=0;

  /**
   * Chooses the mask darkness in onDraw: set gives the darker mask, null the lighter one.
   */
  private Bitmap resultBitmap;

  Paint paintRectCorner = new Paint();
  Paint paintViewFinder;
  Paint paintBackground;
  Paint paintText;
  Paint paintRect;

  // This constructor is used when the class is built from an XML resource.
  public ViewfinderView(Context context, AttributeSet attrs) {
    // Paints are configured once here rather than in onDraw, which runs about every 10 ms.
    super(context, attrs);
    paintRectCorner.setAntiAlias(true);
    paintRectCorner.setColor(Color.parseColor("#02abe8"));

    paintRectCorner.setStyle(Paint.Style.STROKE);
    paintRectCorner.setStrokeWidth(cornerLineWidth);
    paintRectCorner.setAlpha(255);

    paintViewFinder = new Paint();
    paintViewFinder.setAntiAlias(true);
    paintViewFinder.setColor(Color.parseColor("#02abe8"));

    paintViewFinder.setStyle(Paint.Style.STROKE);
    paintViewFinder.setStrokeWidth(rectLineWidth);
    paintViewFinder.setAlpha(255);

    // Initialize these once for performance rather than calling them every time in onDraw().
    paintBackground = new Paint();
    paintRect = new Paint();
    paintRect.setAntiAlias(true);
    paintRect.setColor(Color.parseColor("#ffffff"));

    paintRect.setStyle(Paint.Style.STROKE);
    paintRect.setStrokeWidth(rectLineWidth);
    paintRect.setAlpha(200);

    paintText = new Paint();
    paintText.setAntiAlias(true);
    paintText.setColor(Color.parseColor("#ffffff"));

    paintText.setStyle(Paint.Style.STROKE);
    paintText.setAlpha(120);
    paintText.setTextSize(getResources().getDimensionPixelSize(R.dimen.dim28));
  }

  /**
   * Builds the view from code with the same paints as the XML constructor, so changes to one must
   * be copied to the other.
   */
  public ViewfinderView(Context context) {
    super(context);

    paintRectCorner.setAntiAlias(true);
    paintRectCorner.setColor(Color.parseColor("#02abe8"));

    paintRectCorner.setStyle(Paint.Style.STROKE);
    paintRectCorner.setStrokeWidth(cornerLineWidth);
    paintRectCorner.setAlpha(255);

    paintViewFinder = new Paint();
    paintViewFinder.setAntiAlias(true);
    paintViewFinder.setColor(Color.parseColor("#02abe8"));

    paintViewFinder.setStyle(Paint.Style.STROKE);
    paintViewFinder.setStrokeWidth(rectLineWidth);
    paintViewFinder.setAlpha(255);

    // Initialize these once for performance rather than calling them every time in onDraw().
    paintBackground = new Paint();
    paintRect = new Paint();
    paintRect.setAntiAlias(true);
    paintRect.setColor(Color.parseColor("#ffffff"));

    paintRect.setStyle(Paint.Style.STROKE);
    paintRect.setStrokeWidth(rectLineWidth);
    paintRect.setAlpha(200);

    paintText = new Paint();
    paintText.setAntiAlias(true);
    paintText.setColor(Color.parseColor("#ffffff"));

    paintText.setStyle(Paint.Style.STROKE);
    paintText.setAlpha(120);
    paintText.setTextSize(getResources().getDimensionPixelSize(R.dimen.dim28));

  }

  @Override
  public void onDraw(Canvas canvas) {
    // The frame comes from the camera manager on every draw, so the overlay follows any change in
    // the framing rectangle.
    Rect frame = CameraManager.get().getFramingRect();
    if (frame == null) {
      return;
    }

    //画中间的矩形框
    canvas.drawRect(
            frame.left + rectLineWidth / 2,
            frame.top + rectLineWidth / 2,
            frame.right - rectLineWidth / 2,
            frame.bottom - rectLineWidth / 2,
            paintRect
    );
    // Sets the scan-line range on the first draw. For a frame with top 400 and bottom 800,
    // slideTop starts at 415 and slideBottom is 785.
    if (slideTop == 0) {
      slideTop = frame.top + MIDDLE_LINE_PADDING;
      slideBottom = frame.bottom - MIDDLE_LINE_PADDING;
    }
    int width = canvas.getWidth();
    int height = canvas.getHeight();
    // Corner arm length scales with the canvas height. For example, a height of 1920 gives
    // cornerLength = 96 px.
    int cornerLength = height / 20;

    // Highlight each edge of the frame that has been detected
    if (istop==1) {
      // A highlighted edge spans between the corner brackets and overlaps each by cornerLineWidth.
      // With cornerLength 96 the top edge runs from left+76 to right-76.
      paintViewFinder.setAlpha(255);
      canvas.drawLine(
              (float) frame.left + cornerLength - cornerLineWidth,
              frame.top + rectLineWidth / 2,
              (float) frame.right  - cornerLength + cornerLineWidth,
              frame.top + rectLineWidth / 2,
              paintViewFinder);
    } else {
      // Unhighlighted edges are drawn with alpha 0, so nothing shows. paintViewFinder is shared,
      // so alpha is set again before each edge.
      paintViewFinder.setAlpha(0);
      canvas.drawLine(
              (float) frame.left + cornerLength,
              frame.top + rectLineWidth / 2,
              (float) frame.right  - cornerLength,
              frame.top + rectLineWidth / 2,
              paintViewFinder);

    }
    // Compared with 2 rather than 1 because SetEdgeVal keeps the masked bit value. The bottom and
    // right edges likewise check 4 and 8.
    if (isleft==2) {
      paintViewFinder.setAlpha(255);
      canvas.drawLine(
              frame.left + rectLineWidth/2,
              (float) frame.top + cornerLength - cornerLineWidth,
              frame.left + rectLineWidth/2,
              (float) frame.bottom  - cornerLength + cornerLineWidth,
              paintViewFinder);
    } else {
      paintViewFinder.setAlpha(0);
      canvas.drawLine(
              frame.left + rectLineWidth/2,
              (float) frame.top + cornerLength - cornerLineWidth,
              frame.left + rectLineWidth/2,
              (float) frame.bottom  - cornerLength + cornerLineWidth,
              paintViewFinder);
    }
    if (isbottom==4) {
      paintViewFinder.setAlpha(255);
      canvas.drawLine(
              (float) frame.left + cornerLength - cornerLineWidth,
              frame.bottom  - rectLineWidth / 2,
              (float) frame.right  - cornerLength + cornerLineWidth,
              frame.bottom  - rectLineWidth / 2,
              paintViewFinder);
    } else {
      paintViewFinder.setAlpha(0);
      canvas.drawLine(
              (float) frame.left + cornerLength - cornerLineWidth,
              frame.bottom  - rectLineWidth / 2,
              (float) frame.right  - cornerLength + cornerLineWidth,
              frame.bottom  - rectLineWidth / 2,
              paintViewFinder);
    }
    if (isright==8) {
      paintViewFinder.setAlpha(255);
      canvas.drawLine(
              frame.right - rectLineWidth/2,
              (float) frame.top + cornerLength - cornerLineWidth,
              frame.right - rectLineWidth/2,
              (float) frame.bottom - cornerLength + cornerLineWidth,
              paintViewFinder);
    } else {
      paintViewFinder.setAlpha(0);
      canvas.drawLine(
              frame.right - rectLineWidth/2,
              (float) frame.top + cornerLength - cornerLineWidth,
              frame.right - rectLineWidth/2,
              (float) frame.bottom - cornerLength + cornerLineWidth,
              paintViewFinder);
    }

    paintRectCorner.setAlpha(255);

//背景遮罩绘制开始
    if (resultBitmap != null) {
      // Both colours are black with an alpha byte: 0xb0 when a result bitmap is set, 0x60
      // otherwise.
      paintBackground.setColor(Color.parseColor("#b0000000"));
    } else {

      paintBackground.setColor(Color.parseColor("#60000000"));
    }
    // Four rectangles cover the canvas outside the frame (above, left, right, below) and leave the
    // frame itself clear.
    canvas.drawRect(0, 0, width, frame.top, paintBackground);
    canvas.drawRect(0, frame.top, frame.left, frame.bottom, paintBackground);
    canvas.drawRect(frame.right, frame.top, width, frame.bottom, paintBackground);
    canvas.drawRect(0, frame.bottom, width, height, paintBackground);

    //画扫描区四个角
    canvas.drawLine((float) frame.left - cornerLineWidth / 2, (float) frame.top - cornerLineWidth, (float) frame.left - cornerLineWidth / 2, (float) frame.top + cornerLength - cornerLineWidth, paintRectCorner);
    // Each corner has a vertical and a horizontal arm. A 20 px stroke centred 10 px outside the
    // frame puts each arm just outside the frame edge. The vertical arm also starts 20 px beyond
    // the corner to fill the square where the two arms meet.
    canvas.drawLine((float) frame.left, (float) frame.top - cornerLineWidth / 2, (float) frame.left + cornerLength - cornerLineWidth, (float) frame.top - cornerLineWidth / 2, paintRectCorner);
    canvas.drawLine((float) frame.left - cornerLineWidth / 2, (float) frame.bottom - cornerLength + cornerLineWidth, (float) frame.left - cornerLineWidth / 2, (float) frame.bottom + cornerLineWidth, paintRectCorner);
    canvas.drawLine((float) frame.left, (float) frame.bottom + cornerLineWidth / 2, (float) frame.left + cornerLength - cornerLineWidth, (float) frame.bottom + cornerLineWidth / 2, paintRectCorner);
    canvas.drawLine((float) frame.right + cornerLineWidth / 2, (float) frame.top - cornerLineWidth, (float) frame.right + cornerLineWidth / 2, (float) frame.top - cornerLineWidth + cornerLength, paintRectCorner);
    canvas.drawLine(frame.right - cornerLength + cornerLineWidth, (float) frame.top - cornerLineWidth / 2, (float) frame.right, (float) frame.top - cornerLineWidth / 2, paintRectCorner);
    canvas.drawLine((float) frame.right + cornerLineWidth / 2, (float) frame.bottom - cornerLength + cornerLineWidth, (float) frame.right + cornerLineWidth / 2, (float) frame.bottom + cornerLineWidth, paintRectCorner);
    canvas.drawLine((float) frame.right - cornerLength + cornerLineWidth, (float) frame.bottom + cornerLineWidth / 2, (float) frame.right, (float) frame.bottom + cornerLineWidth / 2, paintRectCorner);

    //画提示字符
    canvas.drawText(noticeStr, (width - paintText.measureText(noticeStr)) / 2, frame.bottom + (height - frame.bottom) / 2, paintText);

    // The line advances 3 px per draw and wraps back to top+15 once it reaches slideBottom. With
    // the example frame it is first drawn at 418, and it wraps when slideTop reaches 785.
    slideTop += SPEEN_DISTANCE;
    if (slideTop >= slideBottom) {
      slideTop = frame.top + MIDDLE_LINE_PADDING;
    }
    // The scan-line bitmap is stretched into a 20 px tall band inset 15 px from each side of the
    // frame.
    Rect lineRect = new Rect();
    lineRect.left = frame.left + MIDDLE_LINE_PADDING;
    lineRect.right = frame.right - MIDDLE_LINE_PADDING;
    lineRect.top = slideTop;
    lineRect.bottom = slideTop + 20;
    canvas.drawBitmap(((BitmapDrawable) (getResources().getDrawable(R.drawable.ic_scan_line))).getBitmap(), null, lineRect, paintRectCorner);


    //刷新界面
    postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);

  }


  // Edge flags: 1 = top, 2 = left, 4 = bottom, 8 = right
  public void SetEdgeVal(int edge){
    // Masks each bit into its own field. For example, edge 5 gives istop 1, isleft 0, isbottom 4,
    // isright 0, so the top and bottom edges are highlighted.
    istop = edge&1;
    isleft = edge&2;
    isbottom = edge&4;
    isright = edge&8;
  }


  /**
   * Clears the result bitmap so the lighter mask is used, and requests a full redraw.
   */
  public void drawViewfinder() {
    resultBitmap = null;

    invalidate();
  }


}
