// Replacement for the Nifty dialog effects enum (served version does not match): the effect names; no animation.
package com.gitonway.lee.niftymodaldialogeffects.lib.effects;

public enum Effectstype {
	Fadein, Slideleft, Slidetop, SlideBottom, Slideright, Fall, Newspager, Fliph, Flipv, RotateBottom, RotateLeft, Slit, Shake, Sidefill
}
