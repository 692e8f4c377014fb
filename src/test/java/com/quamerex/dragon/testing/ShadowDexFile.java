/*
 * Replaces DexFile.entries under Robolectric, so code that lists class names from the dex gets the
 * activity class names from the app's manifest. Only activities are listed, in the order the
 * package manager gives them.
 */
package com.quamerex.dragon.testing;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import dalvik.system.DexFile;

import java.util.Vector;
import java.util.Enumeration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric reads no dex file: the app's classes are listed by its manifest's activities.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

	@Implementation
	protected Enumeration<String> entries() throws PackageManager.NameNotFoundException {
		Vector<String> names = new Vector<String>();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// GET_ACTIVITIES makes the package info carry the activities array; getPackageInfo throws
		// NameNotFoundException for an unknown package, which entries declares.
		for (ActivityInfo a : RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
			names.add(a.name);
		}
		return names.elements();
	}
}
