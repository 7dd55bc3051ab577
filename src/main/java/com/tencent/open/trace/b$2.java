package com.tencent.open.trace;

import com.pnf.dex2jar0;

import java.io.File;
import java.io.FileFilter;

class b$2 implements FileFilter {

	b$2(b config) {
		this.a = config;
	}

	final b a;

	@Override
	public boolean accept(File pathname) {
		dex2jar0.mark(dex2jar0.check() ? 1 : 0);
		// Accepts files with the configured extension and a numeric prefix, e.g. "3.log".
		return (pathname.getName().endsWith(this.a.i()))
				&& (b.f(pathname) != -1);
	}
}
