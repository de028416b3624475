/*
 * Empty Hilt entry point installed in the singleton component for SimCallingApplication;
 * SingletonHiltComponent implements it, and it declares no accessors.
 */
package app.di2;

import com.quadetec.mobilego.SimCallingApplication;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(SingletonComponent.class)
@OriginatingElement(
        topLevelClass = SimCallingApplication.class
)
@GeneratedEntryPoint
public interface AppHiltEntryPoint {
}
