/*
 * Runs short sprite animations. Each effect is an int[11] row indexed by the EFT_ constants;
 * addEffect appends it to EffectV and drawEffect advances it one step per call, queuing the
 * current frame's image through Tools from Data.effectMotionData. At the end of a cycle sub
 * restarts, repeats or drops the row, and removeEff drops rows by delete flag. Nothing is added
 * while Event.isSkiping is set.
 */
package com.sg.gardemex;

import java.util.Vector;

public final class Effect {
	final static int EFFECTMAX = 400;
	public static Vector<int[]> EffectV = new Vector<int[]>();
	public static final byte EFT_X = 0; // X坐标
	public static final byte EFT_Y = 1; // Y坐标
	public static final byte EFT_INDEX = 2; // 当前动画帧序号
	public static final byte EFT_TYPE = 3; // 特效组号
	public static final byte EFT_TRANS = 4; // 镜像标志
	public static final byte EFT_LEVEL = 5; // 深度
	public static final byte EFT_FRAME = 6; // 当前动画帧时间
	public static final byte EFT_COUNT = 7; // 当前对应特效数组
	public static final byte EFT_DELFLAG = 8; // 是否删除标志
	public static final byte EFT_DELAY = 9;// 延时调用
	public static final byte EFT_TIME = 10;// 特效持续时间
	public static final byte EFF_FIRE = 0;// 手枪
	public static final byte EFF_CARTRIDGE = 1;// 手枪子弹
	public static final byte EFF_DUST = 2;// 尘土
	public static final byte EFF_BOOM1 = 3;// 子弹爆炸1
	public static final byte EFF_BOOM2 = 4;// 子弹爆炸2
	public static final byte EFF_SPARKS = 5;// 子弹溅出火花

	public static final byte EFF_DesertEagleCARTRIDGE = 6;// 狙击枪子弹
	public static final byte EFF_DesertEagleFIRE = 7;// 狙击枪

	public static final byte EFF_ROLEISINJURE = 8;
	public static final byte EFF_ENEMYFIRE = 9;// 火焰枪特效、流星锤，乌拉尔火箭炮
	public static final byte EFF_APAQIFIRE = 10;
	public static final byte EFF_TEACHRING = 11;
	public static final byte EFF_GETMONEY = 12;
	public static final byte EFF_GETITEM = 13;
	public static final byte EFF_SPEEDLINE = 14;// 冲刺烟尘效果
	/**
	 * Next ring slot to fill; wraps from 399 back to 0.
	 */
	static int curEffect;
	/** 每个动画组可容纳子项 */
	static final short GROUP_MAX = 200;
	/**
	 * Ring of 400 slots. EffectV holds the row arrays themselves, and each addition puts a new
	 * row in its slot, so a row that is still listed is never rewritten.
	 */
	static int tempEffect[][] = new int[EFFECTMAX][11];
	/**
	 * Short form plays the animation once (count 1), with delete flag -1, no delay and no extra
	 * hold. The type packs group and index as group * 200 + index, so group 3, index 1 becomes
	 * 601, which drawEffect splits back with / and %.
	 */
	public static void addEffect(int x, int y, int group, int index, int trans,
			int level) { // x,y坐标,特效组号，镜像
		addEffect(x, y, group * GROUP_MAX + index, trans, level, 1, -1, 0, 0);
	}
	private static void addEffect(int x, int y, int type, int trans, int level,
			int count, int delFlag, int delay, int time) {
		if (!Event.isSkiping) {
			tempEffect[curEffect] = new int[11];
			tempEffect[curEffect][Effect.EFT_X] = x;
			tempEffect[curEffect][Effect.EFT_Y] = y;
			tempEffect[curEffect][Effect.EFT_INDEX] = 0;
			tempEffect[curEffect][Effect.EFT_TYPE] = type;
			tempEffect[curEffect][Effect.EFT_TRANS] = trans;
			tempEffect[curEffect][Effect.EFT_LEVEL] = level;
			tempEffect[curEffect][Effect.EFT_FRAME] = 0;
			tempEffect[curEffect][Effect.EFT_COUNT] = count; // 表示特效重述次数
			tempEffect[curEffect][Effect.EFT_DELFLAG] = delFlag;
			tempEffect[curEffect][Effect.EFT_DELAY] = delay;
			tempEffect[curEffect][Effect.EFT_TIME] = time;
			EffectV.addElement(tempEffect[curEffect]);
			curEffect++;
			if (curEffect >= EFFECTMAX)
				curEffect = 0;
		}
	}
	public static void addEffect(int x, int y, int group, int index,
			int trans, int level, int count, int delFlag, int delay, int time) {
		addEffect(x, y, group * GROUP_MAX + index, trans, level, count, delFlag,
				delay, time);
	}
	public static void drawEffect() {
		int effect[];
		byte effectData[][];
		for (int i = 0; i < EffectV.size(); i++) {
			effect = EffectV.elementAt(i);
			// A positive delay keeps the effect undrawn, one call per unit.
			if (effect[EFT_DELAY] > 0) {
				effect[EFT_DELAY]--;
			} else {
				int group = effect[EFT_TYPE] / GROUP_MAX;
				int index = effect[EFT_TYPE] % GROUP_MAX;
				effectData = Data.effectMotionData[group][index];
				// Past the last frame the row stays undrawn while EFT_INDEX counts up to EFT_TIME:
				// with 5 frames and time 8, three more calls pass before sub runs; with time 0 the
				// cycle ends right after the last frame.
				if (effect[EFT_INDEX] >= effectData.length) {
					effect[EFT_INDEX]++;
					if (effect[EFT_INDEX] >= effect[EFT_TIME]) {
						i = sub(effect, i);
						continue;
					}
				} else {
					// Effects whose image group isn't loaded are dropped; the i-- keeps the loop
					// on the element that shifts into this slot.
					if (Tools.getImage(1, group) == null) {
						EffectV.removeElementAt(i--);
					} else {
						int level = effect[EFT_LEVEL];
						int value = Tools.getMotionValue(
								effectData[effect[EFT_INDEX]], 0);
						int trans = Tools.getMotionValue(
								effectData[effect[EFT_INDEX]], 1);
						// The mirror flag flips bit 0 of the frame's own flip value, and mirrored
						// rows take the x offset from field 4 instead of field 3.
						if (effect[EFT_TRANS] == 1)
							trans ^= 1;
						byte trans_ = (byte) trans;
						int offx = Tools.getMotionValue(
								effectData[effect[EFT_INDEX]], 3) * -1;
						int offsx = Tools.getMotionValue(
								effectData[effect[EFT_INDEX]], 4) * -1;
						int offy = Tools.getMotionValue(
								effectData[effect[EFT_INDEX]], 5) * -1;
						// With no clip table the whole image is drawn, with clips but no frame
						// table the clip at index value is drawn, otherwise Tools.addFrame
						// composes frame value.
						if (Data.effectClipData[group] == null)
							Tools.addImage(1, group,
									effect[EFT_X]
											+ (effect[EFT_TRANS] == 0 ? offx
													: offsx), effect[EFT_Y]
											+ offy, (byte) 2, trans_, level);
						else {
							if (Data.effectFrameData[group] == null)
								Tools.addImage(
										1,
										group,
										effect[EFT_X]
												+ (effect[EFT_TRANS] == 0 ? offx
														: offsx), effect[EFT_Y]
												+ offy, Data.effectClipData[group][value],
										(byte) 2, trans_, level);
							else
								Tools.addFrame(
										1,
										group,
										Data.effectFrameData[group],
										Data.effectClipData[group],
										effect[EFT_X]
												+ (effect[EFT_TRANS] == 0 ? offx
														: offsx), 
														effect[EFT_Y]
												+ offy, 
												value,
										trans_ != 0, 
										(byte) 2,
										level);
						}
						// A frame stays up for the duration in field 2: a duration of 3 is loaded
						// on the first call and reaches 0 on the third, so the frame is drawn
						// three times; a duration of 0 or less advances every call.
						if (effect[EFT_FRAME] <= 0) {
							effect[EFT_FRAME] = Tools.getMotionValue(
									effectData[effect[EFT_INDEX]], 2);
						}
						effect[EFT_FRAME]--;
						if (effect[EFT_FRAME] <= 0) {
							effect[EFT_INDEX]++;
							if (effect[EFT_INDEX] >= Math.max(effect[EFT_TIME],
									effectData.length)) {
								i = sub(effect, i);

							}
						}
					}
				}
			}
		}
	}
	/**
	 * Walks backward so removals don't shift rows not yet checked; flag -1 matches every effect
	 * added through the short form.
	 */
	public static void removeEff(int flag) {
		for (int i = EffectV.size() - 1; i >= 0; i--) {
			if (EffectV.elementAt(i)[EFT_DELFLAG] == flag)
				EffectV.removeElementAt(i);
		}
	}
	/**
	 * Returns i, lowered by one when the row is removed so drawEffect's i++ reaches the next
	 * element. A count of -1 loops forever; otherwise each finished cycle uses one count and the
	 * row is removed when it reaches 0.
	 */
	private static int sub(int[] effect, int i) {
		if (effect[EFT_COUNT] == -1) {
			effect[EFT_INDEX] = 0;
		} else {
			effect[EFT_COUNT]--;
			if (effect[EFT_COUNT] == 0) {
				// Types 4400 and 4600 spawn EFF_BOOM1 and EFF_BOOM2 at the same spot; both are
				// appended to EffectV, so the running drawEffect pass reaches them too.
				if (effect[EFT_TYPE] == 4400 || effect[EFT_TYPE] == 4600) {// 警车&大卡车
					Effect.addEffect(effect[EFT_X], effect[EFT_Y],
							Effect.EFF_BOOM1, 0, effect[EFT_TRANS],
							effect[EFT_LEVEL]);
					Effect.addEffect(effect[EFT_X], effect[EFT_Y],
							Effect.EFF_BOOM2, 0, effect[EFT_TRANS],
							effect[EFT_LEVEL]);
				}
				EffectV.removeElementAt(i);
				i--;
			} else {
				effect[EFT_INDEX] = 0;
			}
		}
		return i;
	}
}
