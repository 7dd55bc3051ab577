package com.tencent.open.trace;


import java.io.File;
import java.io.FileFilter;

class b$2 implements FileFilter {

	b$2(b config) {
		this.a = config;
	}

	final b a;

	@Override
	public boolean accept(File pathname) {
		// Accepts files with the configured extension and a numeric prefix, e.g. "3.log".
		return (pathname.getName().endsWith(this.a.i()))
				&& (b.f(pathname) != -1);
	}
}
