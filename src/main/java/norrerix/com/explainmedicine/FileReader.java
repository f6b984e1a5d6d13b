package norrerix.com.explainmedicine;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileReader {

    /**
     * Closing the reader also closes the given stream, so callers must not reuse it.
     */
    private static String readFile (InputStream inputStream) throws Exception {

        String fileText = new String();

        // Open the json file and create the buffered reader.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

        // Read the file line by line and append to the file text string.
        String line = bufferedReader.readLine();

        while (line != null) {
        // readLine drops line breaks, so "{\n\"a\":1\n}" becomes "{\"a\":1}", which still parses
        // as JSON.
        fileText += line;
        line = bufferedReader.readLine();
        }

        // Close the file.
        bufferedReader.close();

        return fileText;
    }

    public static JSONObject readJSONObject(InputStream inputStream) throws Exception {
      return new JSONObject(readFile(inputStream));
    }

    public static JSONArray readJSONArray(InputStream inputStream) throws Exception {
        return new JSONArray(readFile(inputStream));
    }
}
