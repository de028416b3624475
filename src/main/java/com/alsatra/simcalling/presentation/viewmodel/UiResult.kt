/*
 * State of one request as the view models publish it to their screens: LeadsLoadingState while
 * it runs, then StatusResult (or its SuccessResult form) with the data, or ErrorResult with a
 * message. T is the type of the data a success carries.
 */
package com.alsatra.simcalling.presentation.viewmodel

abstract class UiResult<out T>
