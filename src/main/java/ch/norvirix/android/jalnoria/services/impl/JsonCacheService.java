/*
 * Saves and loads objects as JSON files, one per key, named after the key, in a json folder under
 * the app's cache directory; setup must run first to set that folder.
 */
package ch.norvirix.android.jalnoria.services.impl;

import ch.norvirix.android.jalnoria.services.AppService;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * Objects kept as JSON files, one per key, in the app's cache folder.
 */
public class JsonCacheService extends BaseService {
    private final Gson mGson = new Gson();
    private File mFolder;

    @Override
    public void setup(AppService appService) {
        super.setup(appService);
        mFolder = new File(appService.getContext().getCacheDir(), "json");
    }

    public void put(String key, Object value) throws IOException {
        // Creates the folder on demand; an existing file for the key is overwritten.
        mFolder.mkdirs();
        Writer writer = new OutputStreamWriter(new FileOutputStream(getFile(key)), "UTF-8");
        try {
            mGson.toJson(value, writer);
        } catch (JsonIOException e) {
            // Gson write errors are rethrown as IOException, so callers handle one exception type.
            throw new IOException(e);
        } finally {
            writer.close();
        }
    }

    /**
     * Null when nothing is cached under the key.
     */
    public <T> T get(String key, Class<T> clazz) throws IOException {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try {
            // Gson's JsonIOException becomes IOException here; other parse failures are not
            // caught.
            return mGson.fromJson(reader, clazz);
        } catch (JsonIOException e) {
            throw new IOException(e);
        } finally {
            reader.close();
        }
    }

    private File getFile(String key) {
        return new File(mFolder, key + ".json");
    }
}
