// Stand-in for the FancyButtons library's FancyButton (not served for android.support): a plain
// button view, which is all the app uses of it.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * This extends Button, while the library's FancyButton is a LinearLayout. Its fb_ attributes
 * therefore have no effect here.
 */
public class FancyButton extends Button {

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
