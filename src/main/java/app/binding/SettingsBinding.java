/*
 * Groups the views of one settings screen into a single object of final references, so other code
 * can reach them as named fields. Every reference comes in through the one constructor and is
 * stored unchanged. The class does no lookup, validation or view work of its own, so whoever
 * builds it decides which view lands in which field.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Instances are fixed after construction because every field is public and final. A field can't be
 * re-pointed at another view later, but the views themselves can still be changed through these
 * references.
 */
public final class SettingsBinding {
    /**
     * Top-level container of the screen. Nothing here checks that the other fields are its
     * descendants; that holds only if the caller passes views taken from under it.
     */
    public final CoordinatorLayout rootView;
    /**
     * The fifteen buttons are told apart only by ordinal name. Which on-screen button each field
     * holds depends entirely on the argument position used in the constructor call.
     */
    public final MaterialButton firstButton;
    public final MaterialButton secondButton;
    public final MaterialButton thirdButton;
    public final MaterialButton fourthButton;
    public final MaterialButton fifthButton;
    public final MaterialButton sixthButton;
    public final MaterialButton seventhButton;
    public final MaterialButton eighthButton;
    public final MaterialButton ninthButton;
    public final MaterialButton tenthButton;
    public final MaterialButton eleventhButton;
    public final MaterialButton twelfthButton;
    public final MaterialButton thirteenthButton;
    public final MaterialButton fourteenthButton;
    public final MaterialButton fifteenthButton;
    public final MaterialCardView firstCard;
    public final MaterialCardView secondCard;
    /**
     * Text inputs are kept as TextInputEditText, so callers read and set their text through the
     * usual EditText API; this class never reads or clears them.
     */
    public final TextInputEditText firstInput;
    public final TextInputEditText secondInput;
    public final TextInputEditText thirdInput;
    public final LinearLayout firstContainer;
    public final LinearLayout secondContainer;
    /**
     * Selection state lives inside each RadioGroup itself; this class keeps no copy of which
     * option is checked.
     */
    public final RadioGroup firstRadioGroup;
    public final RadioGroup secondRadioGroup;
    public final RadioGroup thirdRadioGroup;
    public final Spinner spinner;
    /**
     * Like the buttons, the fifteen toggles are identified only by constructor argument order.
     * Adding one means inserting a field, a parameter and an assignment at matching positions.
     */
    public final SwitchMaterial firstToggle;
    public final SwitchMaterial secondToggle;
    public final SwitchMaterial thirdToggle;
    public final SwitchMaterial fourthToggle;
    public final SwitchMaterial fifthToggle;
    public final SwitchMaterial sixthToggle;
    public final SwitchMaterial seventhToggle;
    public final SwitchMaterial eighthToggle;
    public final SwitchMaterial ninthToggle;
    public final SwitchMaterial tenthToggle;
    public final SwitchMaterial eleventhToggle;
    public final SwitchMaterial twelfthToggle;
    public final SwitchMaterial thirteenthToggle;
    public final SwitchMaterial fourteenthToggle;
    public final SwitchMaterial fifteenthToggle;
    public final Toolbar toolbar;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final TextView fourthLabel;
    public final TextView fifthLabel;
    public final TextView sixthLabel;
    public final TextView seventhLabel;
    public final TextView eighthLabel;

    /**
     * Takes the views by position and assigns each to the field of the same name. Many
     * neighbouring parameters share a type, so swapping two MaterialButton, SwitchMaterial or
     * TextView arguments still compiles and silently wires the wrong view. No argument is
     * null-checked: a null passed here is stored as is and fails only when a caller dereferences
     * that field.
     */
    public SettingsBinding(CoordinatorLayout rootView, MaterialButton firstButton, MaterialButton secondButton, MaterialButton thirdButton, MaterialButton fourthButton, MaterialButton fifthButton, MaterialButton sixthButton, MaterialButton seventhButton, MaterialButton eighthButton, MaterialButton ninthButton, MaterialButton tenthButton, MaterialButton eleventhButton, MaterialButton twelfthButton, MaterialButton thirteenthButton, MaterialButton fourteenthButton, MaterialButton fifteenthButton, MaterialCardView firstCard, MaterialCardView secondCard, TextInputEditText firstInput, TextInputEditText secondInput, TextInputEditText thirdInput, LinearLayout firstContainer, LinearLayout secondContainer, RadioGroup firstRadioGroup, RadioGroup secondRadioGroup, RadioGroup thirdRadioGroup, Spinner spinner, SwitchMaterial firstToggle, SwitchMaterial secondToggle, SwitchMaterial thirdToggle, SwitchMaterial fourthToggle, SwitchMaterial fifthToggle, SwitchMaterial sixthToggle, SwitchMaterial seventhToggle, SwitchMaterial eighthToggle, SwitchMaterial ninthToggle, SwitchMaterial tenthToggle, SwitchMaterial eleventhToggle, SwitchMaterial twelfthToggle, SwitchMaterial thirteenthToggle, SwitchMaterial fourteenthToggle, SwitchMaterial fifteenthToggle, Toolbar toolbar, TextView firstLabel, TextView secondLabel, TextView thirdLabel, TextView fourthLabel, TextView fifthLabel, TextView sixthLabel, TextView seventhLabel, TextView eighthLabel) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.sixthButton = sixthButton;
        this.seventhButton = seventhButton;
        this.eighthButton = eighthButton;
        this.ninthButton = ninthButton;
        this.tenthButton = tenthButton;
        this.eleventhButton = eleventhButton;
        this.twelfthButton = twelfthButton;
        this.thirteenthButton = thirteenthButton;
        this.fourteenthButton = fourteenthButton;
        this.fifteenthButton = fifteenthButton;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.firstRadioGroup = firstRadioGroup;
        this.secondRadioGroup = secondRadioGroup;
        this.thirdRadioGroup = thirdRadioGroup;
        this.spinner = spinner;
        // Assignments run in the same order as the parameter list. Keeping field, parameter and
        // assignment order aligned makes a mismatch between them easier to spot.
        this.firstToggle = firstToggle;
        this.secondToggle = secondToggle;
        this.thirdToggle = thirdToggle;
        this.fourthToggle = fourthToggle;
        this.fifthToggle = fifthToggle;
        this.sixthToggle = sixthToggle;
        this.seventhToggle = seventhToggle;
        this.eighthToggle = eighthToggle;
        this.ninthToggle = ninthToggle;
        this.tenthToggle = tenthToggle;
        this.eleventhToggle = eleventhToggle;
        this.twelfthToggle = twelfthToggle;
        this.thirteenthToggle = thirteenthToggle;
        this.fourteenthToggle = fourteenthToggle;
        this.fifteenthToggle = fifteenthToggle;
        this.toolbar = toolbar;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
        this.sixthLabel = sixthLabel;
        this.seventhLabel = seventhLabel;
        this.eighthLabel = eighthLabel;
    }

}
