package com.brilevel.art.effect.photo.creator.activities;

import com.brilevel.art.effect.photo.creator.tasks.ProcessListener;

/**
 * Listener handed to ImageProcessTask that keeps a reference to the editor that started it.
 */
public class ProcessCallback implements ProcessListener {
    public final EditorActivity activity;

    public ProcessCallback(EditorActivity mainActivity) {
        this.activity = mainActivity;
    }

}
