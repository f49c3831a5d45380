package com.sg.gardemex;

/**
 * One finger's latest touch: state 0 pressed, 1 moved, 2 released, -1 nothing new. executed()
 * clears the state once GCanvas.touch has dispatched it, so each event acts once.
 */
public class TouchEvent {
	private int id;
	private int x;
	private int y;
	private int state = -1;

	void press(int id, int x, int y) {
		this.id = id;
		this.x = x;
		this.y = y;
		state = 0;
	}

	void move(int x, int y) {
		this.x = x;
		this.y = y;
		state = 1;
	}

	void release(int x, int y) {
		this.x = x;
		this.y = y;
		state = 2;
	}

	void executed() {
		state = -1;
	}

	int getId() {
		return id;
	}

	int getX() {
		return x;
	}

	int getY() {
		return y;
	}

	int getState() {
		return state;
	}
}
