/*
 * Holds references to the views of form screens: text inputs, dropdowns, buttons, cards, a
 * progress view and a toolbar. Three constructors fill the same thirty-one final fields from three
 * differently shaped argument lists, and each assigns every field once. The widget behind a field
 * therefore depends on which constructor was called. Fields are typed as broadly as the three
 * sources require, mostly View or TextView, so dropdownOne can hold an AutoCompleteTextView in one
 * form and a MaterialButton in another. Java's definite-assignment rule means a new final field
 * must be set in all three constructors.
 */
package app.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Field declarations are split around the constructors. Their position has no effect, because each
 * final field gets its value only through the constructor assignments.
 */
public final class FormBinding {
    /**
     * bottomPanel is a MaterialCardView from the first two constructors and a MaterialButton from
     * the third, which is why it is typed as View.
     */
    public final View bottomPanel;
    public final View chipGroup;
    public final View divider;
    /**
     * The dropdown fields accept any TextView subclass: a plain TextView in the first form,
     * AutoCompleteTextView in the second and MaterialButton in the third. Dropdown-specific calls
     * such as setAdapter need a cast, which only the second form satisfies.
     */
    public final TextView dropdownOne;
    public final TextView dropdownThree;
    public final TextView dropdownFour;
    public final TextView dropdownTwo;
    public final TextView extraInputOne;
    /**
     * firstCard is the only card field that is a MaterialCardView in every constructor, so card
     * methods can be called on it without a cast.
     */
    public final MaterialCardView firstCard;
    public final View inputLayout;
    public final View toolbar;

    /**
     * In this form, phoneInput through inputLayout, along with divider and progressBar, receive
     * plain TextViews. nameInput and emailInput get TextInputEditText, and toolbar gets a real
     * Toolbar.
     */
    public FormBinding(CoordinatorLayout coordinatorLayout, MaterialButton materialButton, MaterialButton materialButton2, MaterialButton materialButton3, LinearLayout linearLayout, MaterialButton materialButton4, MaterialCardView materialCardView, ChipGroup chipGroup2, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, MaterialCardView materialCardView2, MaterialCardView materialCardView3, MaterialCardView materialCardView4, Toolbar toolbar2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11, TextView textView12, TextView textView13, TextView textView14, TextView textView15, TextView textView16, TextView textView17, TextView textView18) {
        this.saveButton = materialButton;
        this.cancelButton = materialButton2;
        this.deleteButton = materialButton3;
        this.formContainer = linearLayout;
        this.submitButton = materialButton4;
        this.firstCard = materialCardView;
        this.chipGroup = chipGroup2;
        this.nameInput = textInputEditText;
        this.emailInput = textInputEditText2;
        this.secondCard = materialCardView2;
        this.bottomPanel = materialCardView3;
        this.panel = materialCardView4;
        this.toolbar = toolbar2;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.dropdownOne = textView3;
        this.dropdownTwo = textView4;
        this.dropdownThree = textView5;
        this.dropdownFour = textView6;
        this.divider = textView7;
        this.phoneInput = textView8;
        this.addressInput = textView9;
        this.cityInput = textView10;
        this.stateInput = textView11;
        this.zipInput = textView12;
        this.countryInput = textView13;
        this.notesInput = textView14;
        this.extraInputOne = textView15;
        this.extraInputTwo = textView16;
        this.progressBar = textView17;
        this.inputLayout = textView18;
    }
    /**
     * The only form whose parameter names match the fields, so the arguments map one to one. The
     * text inputs are TextInputEditText, progressBar is a ProgressBar and inputLayout is a
     * TextInputLayout. chipGroup and panel receive AutoCompleteTextView instances in this form.
     */
    public FormBinding(CoordinatorLayout rootView, AutoCompleteTextView chipGroup,
                       AutoCompleteTextView panel, AutoCompleteTextView dropdownOne,
                       AutoCompleteTextView dropdownTwo, AutoCompleteTextView dropdownThree,
                       AutoCompleteTextView dropdownFour, MaterialButton saveButton,
                       MaterialButton cancelButton, MaterialButton deleteButton,
                       MaterialButton submitButton, MaterialCardView firstCard,
                       MaterialCardView secondCard, MaterialCardView bottomPanel,
                       LinearLayout formContainer, TextInputEditText nameInput,
                       TextInputEditText emailInput, TextInputEditText phoneInput,
                       TextInputEditText addressInput, TextInputEditText cityInput,
                       TextInputEditText stateInput, TextInputEditText zipInput,
                       TextInputEditText countryInput, TextInputEditText notesInput,
                       TextInputEditText extraInputOne, TextInputEditText extraInputTwo,
                       LinearLayout divider, ProgressBar progressBar,
                       TextInputLayout inputLayout, Toolbar toolbar,
                       TextView titleText, TextView subtitleText) {
        this.chipGroup = chipGroup;
        this.panel = panel;
        this.dropdownOne = dropdownOne;
        this.dropdownTwo = dropdownTwo;
        this.dropdownThree = dropdownThree;
        this.dropdownFour = dropdownFour;
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
        this.deleteButton = deleteButton;
        this.submitButton = submitButton;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.bottomPanel = bottomPanel;
        this.formContainer = formContainer;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.phoneInput = phoneInput;
        this.addressInput = addressInput;
        this.cityInput = cityInput;
        this.stateInput = stateInput;
        this.zipInput = zipInput;
        this.countryInput = countryInput;
        this.notesInput = notesInput;
        this.extraInputOne = extraInputOne;
        this.extraInputTwo = extraInputTwo;
        this.divider = divider;
        this.progressBar = progressBar;
        this.inputLayout = inputLayout;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }




    /**
     * Built around a ScrollView root with eleven MaterialButtons and a Spinner. The buttons fill
     * the four action-button fields and also chipGroup, panel, the four dropdowns and bottomPanel.
     * addressInput receives the Spinner, and toolbar ends up holding a TextView.
     */
    public FormBinding(ScrollView scrollView, MaterialButton materialButton, MaterialButton materialButton2, MaterialButton materialButton3, MaterialButton materialButton4, MaterialButton materialButton5, MaterialButton materialButton6, MaterialButton materialButton7, MaterialButton materialButton8, MaterialButton materialButton9, MaterialButton materialButton10, MaterialButton materialButton11, MaterialCardView materialCardView, MaterialCardView materialCardView2, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, Spinner spinner, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11, TextView textView12, TextView textView13) {
        this.saveButton = materialButton;
        this.cancelButton = materialButton2;
        this.deleteButton = materialButton3;
        this.submitButton = materialButton4;
        this.chipGroup = materialButton5;
        this.panel = materialButton6;
        this.dropdownOne = materialButton7;
        this.dropdownTwo = materialButton8;
        this.dropdownThree = materialButton9;
        this.dropdownFour = materialButton10;
        this.bottomPanel = materialButton11;
        this.firstCard = materialCardView;
        this.secondCard = materialCardView2;
        this.formContainer = linearLayout;
        this.divider = linearLayout2;
        this.nameInput = linearLayout3;
        this.emailInput = linearLayout5;
        this.phoneInput = linearLayout6;
        this.addressInput = spinner;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.cityInput = textView3;
        this.stateInput = textView4;
        this.zipInput = textView5;
        this.countryInput = textView6;
        this.notesInput = textView7;
        this.extraInputOne = textView8;
        this.extraInputTwo = textView10;
        this.progressBar = textView11;
        this.inputLayout = textView12;
        this.toolbar = textView13;
    }

    /**
     * The action buttons are the only fields typed as MaterialButton, and all three constructors
     * supply one for each. Button methods such as setIcon therefore work on them without a cast.
     */
    public final MaterialButton cancelButton;
    public final MaterialButton deleteButton;
    public final View emailInput;
    public final MaterialButton saveButton;
    public final MaterialButton submitButton;


    /**
     * nameInput, emailInput and phoneInput are typed as View because the third constructor passes
     * LinearLayouts for them, and addressInput may hold a Spinner. Reading input text requires
     * checking or casting to the concrete class first.
     */
    public final View nameInput;
    public final View phoneInput;
    public final View addressInput;
    public final TextView cityInput;
    public final TextView stateInput;
    public final TextView zipInput;
    public final TextView countryInput;
    public final TextView notesInput;



    /**
     * titleText and subtitleText are TextView in every form and can be used directly.
     */
    public final TextView titleText;
    public final TextView subtitleText;



    /**
     * panel is a MaterialCardView, an AutoCompleteTextView or a MaterialButton, depending on the
     * constructor. progressBar is a ProgressBar only in the second form and a TextView otherwise,
     * so progress calls need an instanceof check.
     */
    public final View panel;
    public final MaterialCardView secondCard;
    public final TextView extraInputTwo;
    /**
     * formContainer is a LinearLayout in all three forms, so child views can be added to it
     * without a cast.
     */
    public final LinearLayout formContainer;
    public final View progressBar;

}
