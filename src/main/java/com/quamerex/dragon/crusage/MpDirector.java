/*
 * Lazily created singleton that reads the screen size in pixels once and creates new scenes bound
 * to the first context it was given.
 */
package com.quamerex.dragon.crusage;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class MpDirector
{
	private static MpDirector director;
	private static Context mpDirectorContext;
	private MpSize mpSize;
	
	private MpDirector()
	{
		DisplayMetrics dm = new DisplayMetrics();
		// The cast requires the context passed to the first sharedDirector call to be an Activity.
		WindowManager wm = ((Activity) mpDirectorContext).getWindowManager();
		wm.getDefaultDisplay().getMetrics(dm);
		mpSize = new MpSize();
		mpSize.width = dm.widthPixels;
		mpSize.height = dm.heightPixels;
	}
	
	public static MpDirector sharedDirector(Context context)
	{
		// Only the first call stores its context. Later calls return the same director and ignore
		// their argument.
		if (director == null)
		{
			mpDirectorContext = context;
			director = new MpDirector();
		}
		return director;

	}
	
	public MpSize winSize()
	{
		return mpSize;
	}
	
	public MpSecene node()
	{
		return new MpSecene(mpDirectorContext);
	}
}
