// Stand-in for the host's serializer of optimization results: a data type as a serialized object.
package optflux.optimization.serializers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import utilities.io.FileUtils;

public class OptimizationSerializer {

	public void serialize(Object datatype, File file) throws IOException {
		FileUtils.saveSerializableObject(datatype, file.getPath());
	}

	public Object deserialize(File file) throws IOException, ClassNotFoundException {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		}
	}
}
