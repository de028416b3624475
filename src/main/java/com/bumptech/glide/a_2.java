/*
 * Holds one OptionValue and compares by it: equals delegates to b, which matches instances whose b
 * fields are both null or equal, and hashCode delegates to c, which gives 0 for null.
 */
package com.bumptech.glide;

import com.bumptech.glide.request.transition.TransitionFactory;
import com.bumptech.glide.util.Util;

public final class a_2 implements Cloneable{
	public TransitionFactory b;

	/**
	 * Object.clone copies fields shallowly, so the clone shares the same OptionValue.
	 */
	public final a_2 clone() {
		try {
			return (a_2) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public final boolean b(Object obj) {
		if (obj instanceof a_2) {
			a_2 lazyOptions = (a_2) obj;
			return Util.bothNullOrEqual(this.b, lazyOptions.b);
		}
		return false;
	}

	public final int c() {
		TransitionFactory option = this.b;
		return option != null ? option.hashCode() : 0;
	}

	@Override
	public final boolean equals(Object obj) {
		return (obj instanceof a_2) && b(obj);
	}

	@Override
	public final int hashCode() {
		return c();
	}

}
