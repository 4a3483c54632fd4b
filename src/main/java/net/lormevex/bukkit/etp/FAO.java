/*
 * save replaces the file with one serialized object and load returns the first object read; each
 * closes its stream even when it throws.
 */
package net.lormevex.bukkit.etp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * File access for the teleport data: the object is written and read with Java serialization.
 */
public class FAO {

    /**
     * A non-serializable member throws NotSerializableException after the file has already been
     * emptied.
     */
    public static void save(File file, Object object) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        }
    }

    public static Object load(File file) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        }
    }
}
