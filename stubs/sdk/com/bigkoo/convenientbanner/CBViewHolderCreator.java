// Stand-in for the ConvenientBanner library (a small working replacement): makes one page holder per page.
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
