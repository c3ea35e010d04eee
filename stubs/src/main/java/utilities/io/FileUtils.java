// Stand-in for the host's file utilities: Java serialization of an object to a file.
package utilities.io;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class FileUtils {

	public static void saveSerializableObject(Object object, String path) throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
			out.writeObject(object);
		}
	}
}
