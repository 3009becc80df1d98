/*
 * Tracks two pointers in a MotionEvent stream and turns their motion into pan, pinch-scale and
 * rotation applied directly to the view passed in. A transform starts when a second finger lands:
 * the handler copies that event as previousEvent, computes the finger vector and midpoint in
 * updateState, and calls the listener's onTransformStart, which stores them as the baseline. Each
 * move compares the current pair with that baseline and updates the view's pivot, translation,
 * scale and rotation. Extra fingers can take over a lifted tracked pointer, and when the pair ends
 * the remaining finger's id is kept so a new second finger restarts the transform. The listener
 * must be a TransformTouchListener.TransformListener, because each transform start casts it to
 * that type.
 */
package gesture;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class MultiTouchHandler {
    /**
     * Marker type for objects that receive transform gestures.
     */

    public interface GestureListener {
    }

    /**
     * Empty base class for gesture listeners.
     *
     * @see GestureListener
     */
    public static class NoOpGestureListener implements GestureListener {
    }

    public MultiTouchHandler(GestureListener listener) {
        this.listener = listener;
    }

    /**
     * Handles a {@link MotionEvent} stream. Returns false once the stream
     * has been found invalid and true otherwise.
     *
     * @param view  The view for which touch events are being passed into.
     * @param event The event to process.
     */
    public boolean onTouchEvent(View view, MotionEvent event) {
        final int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            reset(); // Cancel any in-progress events.
        }

        // Only the ACTION_DOWN reset above clears this flag, so after updateState marks the stream
        // invalid, every event returns false until a new gesture begins.
        if (invalid) {
            return false;
        }

        if (inProgress) {
            switch (action) {
                case MotionEvent.ACTION_UP: {
                    reset();
                    return true;
                }

                case MotionEvent.ACTION_POINTER_DOWN: {
                    // A third finger landed, so the pair is rebuilt from one old pointer plus the
                    // new one. Example: after a normal start with A first and B second,
                    // isFirstPointerKept is false, so the new pair is B first and C second.
                    int oldFirstId = firstPointerId;
                    int oldSecondId = secondPointerId;
                    reset();
                    previousEvent = MotionEvent.obtain(event);
                    firstPointerId = isFirstPointerKept ? oldFirstId : oldSecondId;
                    secondPointerId = event.getPointerId(event.getActionIndex());
                    isFirstPointerKept = false;
                    // If the kept id is no longer in this event, or is the new finger itself, the
                    // first pointer index that is not the new finger is used instead.
                    if (event.findPointerIndex(firstPointerId) < 0 || firstPointerId == secondPointerId) {
                        firstPointerId = event.getPointerId(findNextPointer(event, secondPointerId, -1));
                    }
                    updateState(view, event);
                    ((TransformTouchListener.TransformListener) listener).onTransformStart(view, this);
                    inProgress = true;
                    return true;
                }

                case MotionEvent.ACTION_MOVE: {
                    updateState(view, event);
                    // Example: pressure sums of 0.5 at the baseline and 0.3 now give 0.6, below
                    // 0.67, so the view is left unchanged while true is still returned. Zero
                    // pressure on both events gives NaN, which also fails the test.
                    final float pivotThresholdScale = 0.67f;

                    // Only accept the event if our relative pressure is within
                    // a certain limit.
                    if (currPressure / prevPressure > pivotThresholdScale) {
                        TransformTouchListener.TransformListener transformListener = (TransformTouchListener.TransformListener) listener;
                        // prevVector is the vector saved at transform start, and previousEvent is
                        // replaced only at start and when pointers change. Every move is therefore
                        // measured against that baseline, not against the previous move; atan2 of
                        // each vector gives its direction, so deltaAngle is the angle turned since
                        // the start.
                        UnitVector prevVector = transformListener.prevVector;
                        UnitVector currVector = this.currVector;
                        prevVector.normalize();
                        currVector.normalize();


                        // Calculate scale factor by span
                        if (scaleFactor == -1) {
                            // updateState resets currSpan, prevSpan and scaleFactor to -1, so each
                            // is computed at most once per event. Example: a baseline span of 100
                            // and a current span of 150 give a scaleFactor of 1.5.
                            if (currSpan == -1)
                                currSpan = (float) Math.sqrt(currVectorX * currVectorX + currVectorY * currVectorY);

                            final float currentSpan = currSpan;
                            if (prevSpan == -1)
                                prevSpan = (float) Math.sqrt(prevVectorX * prevVectorX + prevVectorY * prevVectorY);

                            scaleFactor = currentSpan / prevSpan;
                        }

                        // Relative movement
                        final float deltaScale = scaleFactor;

                        // Calculate delta angle by vector projection
                        final float deltaAngle = (float) ((Math.atan2(currVector.y, currVector.x) - Math.atan2(prevVector.y, prevVector.x)) * (180.0 / Math.PI));

                        // Aggregated translation
                        final float dx = this.focusX - transformListener.focusX;
                        final float dy = this.focusY - transformListener.focusY;

                        // Moving the pivot changes where a scaled or rotated view is drawn. So the
                        // view's origin is mapped before and after the change, and the translation
                        // is shifted by the difference to keep the view in place. The new pivot is
                        // the midpoint recorded at transform start.
                        if (view.getPivotX() != transformListener.focusX || view.getPivotY() != transformListener.focusY) {
                            float[] before = {0f, 0f};
                            view.getMatrix().mapPoints(before);
                            view.setPivotX(transformListener.focusX);
                            view.setPivotY(transformListener.focusY);
                            float[] after = {0f, 0f};
                            view.getMatrix().mapPoints(after);

                            float dpy = after[1] - before[1];
                            float dpx = after[0] - before[0];

                            view.setTranslationX(view.getTranslationX() - dpx);
                            view.setTranslationY(view.getTranslationY() - dpy);
                        }

                        // dx and dy compare this handler's focus, set on each move and on
                        // pointer-up, with the focus recorded at transform start.
                        TransformTouchListener.translateView(view, dx, dy);


                        // The view's current scale is multiplied by the ratio to the baseline span
                        // and clamped to the range 0 to 10. Example: scale 2 with a ratio of 1.5
                        // becomes 3, and 8 with 1.5 becomes 10.
                        float scale = Math.max(0f, Math.min(10f, view.getScaleX() * deltaScale));
                        view.setScaleX(scale);
                        view.setScaleY(scale);


                        // Brings rotation back into the range -180 to 180 with a single wrap.
                        // Example: 170 plus a delta of 20 gives 190, which is stored as -170.
                        float rotation = view.getRotation() + deltaAngle;
                        if (rotation > 180f) {
                            rotation -= 360f;
                        } else if (rotation < -180f) {
                            rotation += 360f;
                        }
                        view.setRotation(rotation);


                    }
                    return true;
                }

                case MotionEvent.ACTION_CANCEL: {
                    reset();
                    return true;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    int pointerCount = event.getPointerCount();
                    int actionIndex = event.getActionIndex();
                    int actionId = event.getPointerId(actionIndex);
                    if (pointerCount > 2) {
                        // More than two pointers down: replace the lifted pointer if another one is free
                        int firstId = firstPointerId;
                        // Stays true unless the first pointer was lifted and no other pointer
                        // could replace it; only in that case does control fall through and end
                        // the pair.
                        boolean refreshTwice = true;
                        if (actionId == firstId) {
                            // Skips the index of the lifting pointer and the index of the second
                            // pointer.
                            int newIndex = findNextPointer(event, secondPointerId, actionIndex);
                            if (newIndex >= 0) {
                                firstPointerId = event.getPointerId(newIndex);
                                // Makes this replacement the pointer kept if another finger later
                                // lands.
                                isFirstPointerKept = true;
                                previousEvent.recycle();
                                previousEvent = MotionEvent.obtain(event);
                                updateState(view, event);
                                ((TransformTouchListener.TransformListener) listener).onTransformStart(view, this);
                                inProgress = true;
                            } else {
                                refreshTwice = false;
                            }
                        } else if (actionId == secondPointerId) {
                            int newIndex = findNextPointer(event, firstId, actionIndex);
                            if (newIndex >= 0) {
                                secondPointerId = event.getPointerId(newIndex);
                                isFirstPointerKept = false;
                                previousEvent.recycle();
                                previousEvent = MotionEvent.obtain(event);
                                updateState(view, event);
                                ((TransformTouchListener.TransformListener) listener).onTransformStart(view, this);
                                inProgress = true;
                            }
                        }
                        // Rebuilds the baseline from this event even when the lifted pointer was
                        // not tracked. In that case onTransformStart is not called, so the
                        // listener's focus and prevVector still come from the earlier start.
                        if (refreshTwice) {
                            previousEvent.recycle();
                            previousEvent = MotionEvent.obtain(event);
                            updateState(view, event);
                            return true;
                        }
                        previousEvent.recycle();
                        previousEvent = MotionEvent.obtain(event);
                        updateState(view, event);
                    }

                    // Runs when the pair ends. With two pointers, the lifted finger is still
                    // present in this event, so updateState finds both.
                    updateState(view, event);
                    // The surviving finger's position becomes the focus. reset clears inProgress,
                    // so TransformTouchListener pans with this finger. Its id is kept as
                    // firstPointerId so that a new second finger restarts the transform through
                    // the not-in-progress branch.
                    int remainingId = actionId == firstPointerId ? secondPointerId : firstPointerId;
                    int remainingIndex = event.findPointerIndex(remainingId);
                    this.focusX = event.getX(remainingIndex);
                    this.focusY = event.getY(remainingIndex);
                    reset();
                    firstPointerId = remainingId;
                    isFirstPointerKept = true;
                    return true;
                }
            }
        } else {
            // Transform not in progress - wait for next transform event
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // On a DOWN only one pointer is present, at index 0.
                    firstPointerId = event.getPointerId(0);
                    isFirstPointerKept = true;
                    return true;
                }

                case MotionEvent.ACTION_POINTER_DOWN: {
                    // Copies from MotionEvent.obtain come from a pool, so the old copy is recycled
                    // before it is replaced.
                    if (previousEvent != null) {
                        previousEvent.recycle();
                    }
                    previousEvent = MotionEvent.obtain(event);
                    int actionIndex = event.getActionIndex();
                    int firstIndex = event.findPointerIndex(firstPointerId);
                    secondPointerId = event.getPointerId(actionIndex);
                    if (firstIndex < 0 || firstIndex == actionIndex) { // Invalidate firstID
                        firstPointerId = event.getPointerId(findNextPointer(event, secondPointerId, -1));
                    }
                    isFirstPointerKept = false;
                    updateState(view, event);
                    ((TransformTouchListener.TransformListener) listener).onTransformStart(view, this);
                    inProgress = true;
                    return true;
                }

                case MotionEvent.ACTION_UP: {
                    reset();
                    return true;
                }
            }
        }


        // Any other action, such as a one-finger move before a transform, is accepted without
        // changing state.
        return true;
    }

    /**
     * Set the previous and current event states based on the current motion
     * event stream. Marks the stream invalid if one of the tracked pointers
     * is missing.
     *
     * @param currentEvent The current motion event.
     */
    private void updateState(View view, MotionEvent currentEvent) {
        // mCurrEvent is this handler's own copy of the latest event, and the old copy is recycled
        // first.
        if (mCurrEvent != null) {
            mCurrEvent.recycle();
        }
        mCurrEvent = MotionEvent.obtain(currentEvent);
        currSpan = -1;
        prevSpan = -1;
        scaleFactor = -1;
        currVector.set(0, 0);

        // previousEvent must be non-null here, and each caller sets it before calling.
        final MotionEvent prev = previousEvent;

        final int prevFirstIndex = prev.findPointerIndex(firstPointerId);
        final int prevSecondIndex = prev.findPointerIndex(secondPointerId);
        final int currFirstIndex = currentEvent.findPointerIndex(firstPointerId);
        final int currSecondIndex = currentEvent.findPointerIndex(secondPointerId);

        // A tracked id missing from either event cannot form a pair, so the method returns early
        // with currVector left at zero and the focus unchanged.
        if (prevFirstIndex < 0 || prevSecondIndex < 0
                || currFirstIndex < 0 || currSecondIndex < 0) {
            invalid = true;
            Log.e("KESTREL_ScaleGestureDetector", "Invalid MotionEvent stream detected.",
                    new Throwable());
            return;
        }

        final float px0 = prev.getX(prevFirstIndex);
        final float py0 = prev.getY(prevFirstIndex);
        final float px1 = prev.getX(prevSecondIndex);
        final float py1 = prev.getY(prevSecondIndex);
        final float cx0 = currentEvent.getX(currFirstIndex);
        final float cy0 = currentEvent.getY(currFirstIndex);
        final float cx1 = currentEvent.getX(currSecondIndex);
        final float cy1 = currentEvent.getY(currSecondIndex);

        // Both vectors point from the first pointer to the second, so swapping the pointers would
        // turn the angle by 180 degrees. Example: first at (100,200) and second at (300,200) give
        // a vector of (200,0) and a focus of (200,200).
        final float pvx = px1 - px0;
        final float pvy = py1 - py0;
        final float cvx = cx1 - cx0;
        final float cvy = cy1 - cy0;

        currVector.set(cvx, cvy);
        prevVectorX = pvx;
        prevVectorY = pvy;

        currVectorX = cvx;
        currVectorY = cvy;
        // The focus is the midpoint between the two fingers.
        focusX = cx0 + cvx * 0.5f;
        focusY = cy0 + cvy * 0.5f;

        // Each value is the sum over the two tracked fingers, and ACTION_MOVE uses their ratio as
        // a gate.
        currPressure = currentEvent.getPressure(currFirstIndex) + currentEvent.getPressure(currSecondIndex);
        prevPressure = prev.getPressure(prevFirstIndex) + prev.getPressure(prevSecondIndex);
    }

    /**
     * Set by updateState when a tracked pointer is missing; it makes onTouchEvent return false
     * until the next ACTION_DOWN.
     */
    public boolean invalid;

    /**
     * Midpoint of the pair from the last updateState, or the remaining finger's position after the
     * pair ends.
     */
    public float focusX, focusY;

    /**
     * These hold pointer ids, not indices, and become INVALID_POINTER_ID after reset. Indices can
     * change between events, so each event looks them up with findPointerIndex.
     */
    public int firstPointerId;
    public int secondPointerId;
    /**
     * Chooses which old pointer survives when a third finger lands: true keeps firstPointerId,
     * false keeps secondPointerId.
     */
    public boolean isFirstPointerKept;
    public float currPressure;
    public float prevPressure;
    public float currVectorX, currVectorY;
    public float currSpan, prevSpan;
    /**
     * Current span divided by the baseline span, or -1 while not yet computed.
     */
    public float scaleFactor;

    public float prevVectorX, prevVectorY;
    /**
     * Vector from the first pointer to the second in the latest event; it is normalized in place
     * during moves.
     */
    public UnitVector currVector = new UnitVector(0, 0);
    public MotionEvent mCurrEvent;

    /**
     * True from a two-finger start until the pair ends, is cancelled or lifts;
     * TransformTouchListener pans with one finger only while it is false.
     */
    public boolean inProgress;
    public final GestureListener listener;

    /**
     * Baseline event copied at transform start or when pointers change; this handler owns it and
     * recycles it in reset and whenever it is replaced.
     */
    public MotionEvent previousEvent;

    /**
     * Recycles both event copies and clears the ids and flags; isFirstPointerKept, the focus and
     * the vectors keep their values.
     */
    private void reset() {
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        if (mCurrEvent != null) {
            mCurrEvent.recycle();
            mCurrEvent = null;
        }
        inProgress = false;
        firstPointerId = MotionEvent.INVALID_POINTER_ID;
        secondPointerId = MotionEvent.INVALID_POINTER_ID;
        invalid = false;
    }

    /**
     * Helper method to find the next available pointer that is not the current
     * first/second pointer.
     */
    private int findNextPointer(MotionEvent event, int id, int disregard) {
        // Returns the lowest index that is neither disregard nor the index of id, or -1 if there
        // is none. Example: with three pointers, id at index 1 and disregard 0, it returns 2. A
        // disregard of -1 excludes only id's index.
        int newIndex = -1;
        int pc = event.getPointerCount();
        int d0 = disregard;
        int d1 = event.findPointerIndex(id);
        for (int i = 0; i < pc; i++) {
            if (i != d0 && i != d1) {
                newIndex = i;
                break;
            }
        }
        return newIndex;
    }
}
