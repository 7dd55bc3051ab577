package com.tencent.open.trace;


import java.io.File;
import java.io.FileFilter;

final class b$1 implements FileFilter {

	@Override
	public boolean accept(File pathname) {
		// Accepts only directories whose names parse as a date after the epoch.
		return (pathname.isDirectory())
				&& (b.a(pathname) > 0L);
	}

}
