/*
 * Fragment-scoped component type that joins the fragment and dialog entry points from the
 * call-log, activities and engage packages with Hilt's FragmentComponent. It also implements the
 * default view-model factory entry point for fragments and the builder entry point for views
 * created inside fragments. This places it between the activity component and the
 * view-with-fragment components.
 */
package app.di2;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;


import app.calllog2.CallHistoryFragmentEntryPoint;
import app.calllog2.DialerFragmentEntryPoint;
import app.calllog2.FollowUpDialogEntryPoint;
import app.calllog2.FragmentEntryPoint;
import app.calllog2.FragmentHiltEntryPoint;
import app.calllog2.FragmentInjector;

import app.engage.EngageConversationsFragmentEntryPoint;
import app.engage.EngageListFragmentEntryPoint;
import app.engage.EngageTabFragmentEntryPoint;

public abstract class FragmentHiltComponent implements app.activities.FollowUpDialogEntryPoint, CallHistoryFragmentEntryPoint, DialerFragmentEntryPoint, FragmentEntryPoint, FollowUpDialogEntryPoint, FragmentInjector, FragmentHiltEntryPoint, EngageConversationsFragmentEntryPoint, EngageTabFragmentEntryPoint, EngageListFragmentEntryPoint, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
}
