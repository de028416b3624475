/*
 * Empty Hilt entry point for TaskManagerActivity, installed in ActivityComponent, declaring no
 * accessors of its own.
 */
package app.sim;

import com.alsatra.simcalling.presentation.ui.screens.tasks.TaskManagerActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = TaskManagerActivity.class)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface TaskManagerEntryPoint {
}
