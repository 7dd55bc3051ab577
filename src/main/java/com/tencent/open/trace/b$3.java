package com.tencent.open.trace;


import java.io.File;
import java.util.Comparator;

class b$3 implements Comparator {

	b$3(b config) {
		this.a = config;
	}

	final b a;

	@Override
	public int compare(Object object1, Object object2) {
		return a((File) object1, (File) object2);
	}

	public int a(File file1, File file2) {
		int index1 = b.f(file1);
		int index2 = b.f(file2);

		// Ascending by index, so the newest file sorts last.
		return index1 - index2;
	}
}
