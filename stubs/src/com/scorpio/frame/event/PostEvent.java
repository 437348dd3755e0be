// Replacement of the app's private "frame" helper library (com.scorpio.frame): an event posted on the bus (action code + object).
package com.scorpio.frame.event;

public class PostEvent {
	private int action;
	private Object object;

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
