/*
 * Runnable that shows or hides the task's progress bar. The bar is read from the task only when
 * run is called, so it must be non-null then.
 */
package app.eraser.task;

import android.view.View;
import android.widget.ProgressBar;

public class VisibilityUpdater implements Runnable
{
    public final EraserTask task;
    public final boolean visible;

    public VisibilityUpdater(EraserTask task, boolean visible)
    {
        this.task = task;
        this.visible = visible;
    }

    @Override
    public void run()
    {
        ProgressBar progressBar = task.progressBar;
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
