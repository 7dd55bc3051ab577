package com.tencent.open.trace;

import com.pnf.dex2jar0;

import java.io.File;
import java.io.FileFilter;

final class b$1 implements FileFilter {

	@Override
	public boolean accept(File pathname) {
		dex2jar0.mark(dex2jar0.check() ? 1 : 0);
		// Accepts only directories whose names parse as a date after the epoch.
		return (pathname.isDirectory())
				&& (b.a(pathname) > 0L);
	}

}
