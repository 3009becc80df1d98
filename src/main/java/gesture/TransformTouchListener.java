/*
 * Touch listener that pans a view with one finger and passes the event stream to a
 * MultiTouchHandler for two-finger scale and rotation. The handler's inProgress flag decides
 * between them: one-finger panning runs only while no transform is in progress. When enabled is
 * true and the activity is an EditorActivity, each event is first applied to the static
 * EditorActivity.spiralFrontView. It is then applied to the touched view, as every event is, so
 * the handler processes that event twice.
 */
package gesture;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.brilevel.art.effect.photo.creator.activities.EditorActivity;

public class TransformTouchListener implements View.OnTouchListener {
  public MultiTouchHandler detector;
  /**
   * onTouch unboxes this for the comparison, so it must not be null.
   */
  public Boolean enabled = false;

  /**
   * Pointer position recorded at DOWN or after the active pointer lifts; moves are measured from
   * it, and it is not updated on a move.
   */
  public float lastX, lastY;
  /**
   * Id of the panning pointer; it is INVALID_POINTER_ID before a DOWN and after UP or CANCEL, so a
   * move then finds no index and does not pan.
   */
  public int activePointerId;
  public Activity activity;

  public TransformTouchListener(Activity activity, Boolean enabled) {
    this.activity = activity;
    this.enabled = enabled;
    activePointerId = MotionEvent.INVALID_POINTER_ID;
    // The handler is given this class's TransformListener, the one listener type it casts to.
    detector = new MultiTouchHandler(new TransformListener());
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {

    if (enabled == true) {
      if (activity instanceof EditorActivity) {
        View spiralFrontView = EditorActivity.spiralFrontView;


        detector.onTouchEvent(spiralFrontView, event);


        int maskedAction = event.getAction();
        // ANDing getAction() with getActionMasked() leaves just the masked action code.
        switch (maskedAction & event.getActionMasked()) {
          case MotionEvent.ACTION_DOWN: {
            lastX = event.getX();
            lastY = event.getY();

            Rect rect = new Rect(
                    spiralFrontView.getLeft(),
                    spiralFrontView.getTop(),
                    spiralFrontView.getRight(),
                    spiralFrontView.getBottom()
            );
            activePointerId = event.getPointerId(0);
            break;
          }


          case MotionEvent.ACTION_POINTER_UP: {
            int pointerIndex = (maskedAction & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            int pointerId = event.getPointerId(pointerIndex);
            if (pointerId == activePointerId) {
              // Hands panning to whichever of indices 0 and 1 is not lifting and takes lastX/lastY
              // from it, so the view does not jump.
              int newPointerIndex = (pointerIndex == 0 ? 1 : 0);
              lastX = event.getX(newPointerIndex);
              lastY = event.getY(newPointerIndex);
              activePointerId = event.getPointerId(newPointerIndex);
            }
            break;
          }


          case MotionEvent.ACTION_MOVE: {
            int pointerIndex = event.findPointerIndex(activePointerId);
            if (pointerIndex != -1) {
              float x = event.getX(pointerIndex);
              float y = event.getY(pointerIndex);
              if (!detector.inProgress) {


                // Pan only when not scaling


                translateView(spiralFrontView, x - lastX, y - lastY);

              }
            }
            break;
          }


          case MotionEvent.ACTION_UP:
            activePointerId = MotionEvent.INVALID_POINTER_ID;
            break;


          case MotionEvent.ACTION_CANCEL:
            activePointerId = MotionEvent.INVALID_POINTER_ID;
            break;
        }
      }
    }
    // This pass always runs, using the view this listener is attached to.
    detector.onTouchEvent(view, event);


    int maskedAction = event.getAction();
    switch (maskedAction & event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN: {
        lastX = event.getX();
        lastY = event.getY();

        Rect rect = new Rect(
                view.getLeft(),
                view.getTop(),
                view.getRight(),
                view.getBottom()
        );
        activePointerId = event.getPointerId(0);
        break;
      }


      case MotionEvent.ACTION_POINTER_UP: {
        int pointerIndex = (maskedAction & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointerId = event.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
          int newPointerIndex = (pointerIndex == 0 ? 1 : 0);
          lastX = event.getX(newPointerIndex);
          lastY = event.getY(newPointerIndex);
          activePointerId = event.getPointerId(newPointerIndex);
        }
        break;
      }


      case MotionEvent.ACTION_MOVE: {
        int pointerIndex = event.findPointerIndex(activePointerId);
        // Event coordinates are in the touched view's own space, so the offset from lastX/lastY
        // falls to zero once the view has caught up with the finger.
        if (pointerIndex != -1) {
          float x = event.getX(pointerIndex);
          float y = event.getY(pointerIndex);
          if (!detector.inProgress) {


            // Pan only when not scaling


            translateView(view, x - lastX, y - lastY);
          }
        }
        break;
      }


      case MotionEvent.ACTION_UP:
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        break;


      case MotionEvent.ACTION_CANCEL:
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        break;
    }

    return true;
  }

  /**
   * mapVectors applies only the matrix's scale and rotation, not its translation. Example: for a
   * view rotated 90 degrees, a delta of (10, 0) moves it by (0, 10); at scale 2 the same delta
   * moves it by (20, 0).
   */
  public static void translateView(View view, float dx, float dy) {


    // Use the current transformation matrix (scaling and rotation)
    // to correct panning along an axis of a rotated view


    float[] delta = {dx, dy};
    view.getMatrix().mapVectors(delta);
    view.setTranslationX(view.getTranslationX() + delta[0]);
    view.setTranslationY(view.getTranslationY() + delta[1]);
  }


  /**
   * Baseline holder for MultiTouchHandler: onTransformStart copies the handler's focus and finger
   * vector, which each later move compares against. The handler never reads the boolean it
   * returns.
   */
  public class TransformListener extends MultiTouchHandler.NoOpGestureListener implements MultiTouchHandler.GestureListener {

    public UnitVector prevVector = new UnitVector(0f, 0f);
    public float focusX, focusY;


    public boolean onTransformStart(View view, MultiTouchHandler detector) {
      this.focusX = detector.focusX;
      this.focusY = detector.focusY;
      // PointF.set copies the coordinates, so later changes to the handler's currVector leave the
      // baseline as it is.
      this.prevVector.set(detector.currVector);

      return true;
    }

  }
}
