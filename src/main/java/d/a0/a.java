package d.a0;

import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionSet;

public class a extends TransitionSet {
    /**
     * Plays in sequence: a fade out, a change of bounds, then a fade in.
     */
    public a() {
        setOrdering(1);
        addTransition(new Fade(2));
        addTransition(new ChangeBounds());
        addTransition(new Fade(1));
    }
}
