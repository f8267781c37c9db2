package com.cy.lorry.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class BeanUtil {

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T copy(T obj) {
        try {
            // Write the object out to a byte array
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // This check is always false for non-null input because of T's bound. A null obj falls
            // through, is serialized, and comes back as null.
            if(!(obj instanceof Serializable)) {
            	return obj;
            }
            
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(obj);
            
            // Make an input stream from the byte array and read a copy of the object back in.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
                    bos.toByteArray()));
            return (T)in.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return obj;
    }
}
