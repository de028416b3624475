/*
 * Empty Hilt entry point installed in FragmentComponent for FollowUpDialogFragment.
 * injectDependencies casts the generated component to this type.
 */
package app.activities;

@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = app.activities.FollowUpDialogFragment.class
)
@dagger.hilt.internal.GeneratedEntryPoint
@dagger.hilt.InstallIn(dagger.hilt.android.components.FragmentComponent.class)
public interface FollowUpDialogEntryPoint {
}
