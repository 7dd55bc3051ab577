/*
 * A FileInputStream over a cache file whose close never throws: an IOException from the underlying
 * close is caught and dropped.
 */
package android.taobao.windvane.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * FileInputStream extend
 */
public class WVCacheFileInputStream extends FileInputStream {
	public WVCacheFileInputStream(File file) throws FileNotFoundException {
		super(file);
		file.getName();
	}

	@Override
	public void close(){
		try {
			super.close();
		} catch (IOException e) {
		}
	}

}
