package ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import e.d.b.b.a.l_2;

/**
 * Load failures pass the activity and layout to e.d.b.c.a.F; the error code itself is never read.
 */
public final class BannerAdListener extends e.d.b.b.a.c_2
{
	public final Activity activity;
	public final LinearLayout layout;

	public BannerAdListener(Activity activity, LinearLayout layout)
	{
		super();
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void e()
	{
		// The banner container only becomes visible here; this class never hides it.
		this.layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void g()
	{

	}

	@Override
	public void c(l_2 errorCode)
	{
		e.d.b.c.a.F(this.activity, this.layout);
	}

	@Override
	public void b()
	{

	}
}
