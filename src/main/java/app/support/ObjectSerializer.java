package app.support;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Java serialization of an object graph to bytes and back, for the small stores the app keeps in
 * its files folder.
 */
public final class ObjectSerializer {

    private ObjectSerializer() {
    }

    /**
     * The object must be Serializable throughout; otherwise an IllegalArgumentException is
     * thrown.
     */
    public static byte[] serialize(Object object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            throw new IllegalArgumentException("Object is not serializable: " + e.getMessage(), e);
        }
        return bytes.toByteArray();
    }

    public static Serializable deserialize(byte[] data) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return (Serializable) in.readObject();
        }
    }
}
