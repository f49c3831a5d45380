/*
 * Holds one gun's stats, upgrade levels and firing state, and queues its sprites. gunparts keeps
 * three part levels: a step of part 0 lowers areaRange_max, part 1 raises capasity, part 2 raises
 * attack. shot spends a round, widens the spread areaRange, sets delay and spawns shell and muzzle
 * effects; draw, run each frame, shrinks the spread, counts delay down so shot can fire again, and
 * renders the gun and a shot line.
 */
package com.sg.gardemex;

public class Gun {
	String name;
	short price;
	short areaRange;
	short attack;
	short bulletNum;
	byte reloadTime;
	byte frequency;
	short gunReload;
	int cartridge;

	byte[] gunparts = new byte[3];
	byte[] gunpartstemp = new byte[3];
	int id;
	short capasity;
	boolean isBuy;
	boolean isEquip;
	short imageIndex;
	short cx;
	short cy;
	short gunpointx;
	short gunpointy;
	boolean isDrawShotLine = false;
	short capasityadd;
	short attackadd;
	byte level;
	short areaRange_min;
	short areaRangereduce;
	short frequencyreduce;
	short areaRange_max;
	short gunclipPrice[];
	short cartridgex;
	short cartridgey;
	byte sound;

	byte gunbodyMax;
	byte spearMax;
	byte muzzleLevelMax;

	public Gun() {
	}
	/**
	 * Raises parts in rounds: for i from 1 to level, each part below i gets one step, in order 0,
	 * 1, 2. From {0,0,0} with level 2 and maxes of at least 2, round 1 gives {1,1,1} and round 2
	 * {2,2,2}; this method never lowers level.
	 */
	public void updateToLevel(int level) {
		this.isBuy = true;
		for (int i = 1; i < level + 1; i++) {
			if (i > gunparts[0])
				addAREA();
			if (i > gunparts[1])
				addCAP();
			if (i > gunparts[2])
				addAtt();
		}
		if (level > this.level)
			this.level = (byte) level;
	}
	/**
	 * A part rises only below its max and when it isn't above the lowest of the other two, so the
	 * three stay within one step; {1,0,0} becomes {1,0,1}.
	 */
	public void addAtt() {
		if (gunparts[2] < muzzleLevelMax
				&& gunparts[2] - Math.min(gunparts[1], gunparts[0]) < 1) {
			gunparts[2] += 1;
			this.attack += this.attackadd;
		}
	}
	public void addCAP() {
		if (gunparts[1] < gunbodyMax
				&& gunparts[1] - Math.min(gunparts[0], gunparts[2]) < 1) {
			gunparts[1] += 1;
			this.capasity += this.capasityadd;
		}
	}
	public void addAREA() {
		if (gunparts[0] < spearMax
				&& gunparts[0] - Math.min(gunparts[1], gunparts[2]) < 1) {
			gunparts[0] += 1;
			this.areaRange_max -= this.areaRangereduce;
		}
	}

	/**
	 * Same balance test without the max: with {2,1,1}, index 0 gives 2 - 1 = 1, so false.
	 */
	public boolean canUpdate(int index) {
		return gunparts[index]
				- Math.min(gunparts[(index + 1) % 3], gunparts[(index + 2) % 3]) < 1;
	}

	/**
	 * rf is the distance from the gun point to the aim point shifted by areaRange along
	 * Tools.SIN[spreadAngle] taken as an angle; roi is drawn from 0..rf while rf is at most 75,
	 * from 75..rf above that, with 99 as the upper cap.
	 */
	void drawGunShot(int x, int y, int angle, int zorder) {
		x=x < 220 ? 220 : x;
		int rf = (int) Math.sqrt((Rank.aimX
				+ (int) (areaRange * Math.cos(Tools.SIN[spreadAngle])) - Rank.gunX)
				* (Rank.aimX
						+ (int) (areaRange * Math.cos(Tools.SIN[spreadAngle])) - Rank.gunX)
				+ (Rank.aimY
						+ (int) (areaRange * Math.sin(Tools.SIN[spreadAngle])) - Rank.gunY)
				* (Rank.aimY
						+ (int) (areaRange * Math.sin(Tools.SIN[spreadAngle])) - Rank.gunY));
		int roi = Tools.nextInt(rf > 75 ? 75 : 0, rf > 99 ? 99 : rf);
		if (id != 9) {
			Tools.setRotate(x, y, angle);
			Tools.addImage(5, 2, x, y, 99 - roi, 0, roi, 9,
					(byte) 1, (byte) 0, zorder - 1);
		}
		// Clearing the flag limits the shot line to the single draw after a shot.
		isDrawShotLine = false;
	}

	public void init() {
		// The reserve is ten magazines capped at 999: capacity 30 gives 300, capacity 120 gives
		// 999.
		cartridge = this.capasity;
		areaRange = areaRange_min;
		delay = 0;
		bulletNum = (short) (this.capasity * 10);
		if (bulletNum > 999)
			bulletNum = 999;
	}

	public void shot() {
		if (delay > 0)
			return;
		if (Rank.gunX < 220)
			Rank.gunX = 220;
			
		if (cartridge > 0) {
			if (id == 9) {
				Rank.launchTime = 4;
			}
			cartridge -= 1;
			Rank.shotNum++;
			isDrawShotLine = true;
			areaRange += getAreaRangeAdd();
			areaRange = (short) Math.min(areaRange_max, areaRange);
			delay = this.frequency;
			GCanvas.sound.playMusicFromSoundPool(sound);
			// Gun id 0 uses the DesertEagle shell and flash; others alternate animation index
			// 0,0,1,1 with gameTime, and id 9's flash is group 17.
			Effect.addEffect(
					Rank.gunX - cx + cartridgex,
					Rank.gunY - cy + cartridgey,
					Rank.gun.id != 0 ? Effect.EFF_CARTRIDGE
							: Effect.EFF_DesertEagleCARTRIDGE,
					Rank.gun.id != 0 ? GCanvas.gameTime % 4 / 2
							: 0, 0, 1499, 1, -1, 0, 0);
			Tools.setRotate(Rank.gunX, Rank.gunY, (int) Rank.gunImageAngle);
			Effect.addEffect(
					Rank.gunX,
					Rank.gunY,
					Rank.gun.id != 0 ? id == 9 ? 17
							: Effect.EFF_FIRE
							: Effect.EFF_DesertEagleFIRE, GCanvas.gameTime % 4 / 2, 0, 1499,
					1, -1, 0, 0);
			actemp=Tools.nextInt(3)*90;
		} else if (bulletNum <= 0 && (Message.PPData[3] != 0
				|| id == 9)) {
			// Reached with an empty magazine and no reserve when PPData[3] is nonzero or the gun
			// is id 9; any other empty magazine goes to Rank.toReload.
			if (id == 9)
				GCanvas.setInfo(new String[] { "火箭弹不足！" });
			else
				GCanvas.setInfo(new String[] { "子弹不足！" });
			Rank.isFiring = false;
			Rank.resetAllKey();
			GCanvas.sound.playMusicFromSoundPool(1);
		} else {
			Rank.toReload();
		}
	}

	/** 角度 */
	int spreadAngle;
	/** 延时 */
	byte delay;
	/** 旋转角度 */
	int actemp;
	public void draw(int cenX, int cenY, int zorder, int gunangle) {
		if (cenX < 220)
			cenX = 220;
		// Spread shrinks by 1 on even gameTime ticks, so a +3 widening needs about six frames to
		// recover.
		if (areaRange > areaRange_min && GCanvas.gameTime % 2 == 0) {
			areaRange--;
		}
		// shot sets delay to frequency and refuses to fire until these per-frame decrements reach
		// 0.
		if (delay > 0) {
			delay--;
		}
		spreadAngle = Tools.nextInt(0, 90);
		Tools.setRotate(cenX,cenY,gunangle);
		Tools.setScale(cenX, cenY, 110, 110);
		// Guns other than id 0 use sprite imageIndex + level, one per upgrade level, and jitter by
		// 0 or 5 pixels (10 for id 9) on alternate ticks while firing.
		if(Rank.gun.id!=0){
			if(Rank.gun.id!=8){
				if (id == 9) {
					Tools.addImage(
							8,
							imageIndex + level,
							cenX - gunpointx
									+ (Rank.isFiring ? ((GCanvas.gameTime % 2) * 10) : 0),
									cenY+ Map.setOffY
							- gunpointy
							+ (Rank.isFiring ? ((GCanvas.gameTime % 2) * 10) : 0),
							(byte) 13, (byte) 0, zorder);
				} else {
					Tools.addImage(
							8,
							imageIndex + level,
							cenX - gunpointx
									+ (Rank.isFiring ? ((GCanvas.gameTime % 2) * 5) : 0),
									cenY + Map.setOffY
							- gunpointy
							+ (Rank.isFiring ? ((GCanvas.gameTime % 2) * 5) : 0),
							(byte) 13, (byte) 0, zorder);
				}
			}else{
				Tools.addImage(
						8,
						imageIndex + level,
						cenX - gunpointx
								+ (Rank.isFiring ? ((GCanvas.gameTime % 2) * 5) : 0),
								cenY + Map.setOffY
						- gunpointy
						+ (Rank.isFiring ? ((GCanvas.gameTime % 2) * 5) : 0),
						isDrawShotLine ? level == 0 ? 208 : level == 1 ? 227:226 : 0,
						0, level == 0 ? 208 : level == 1 ? 227:226, 164,
						(byte) 13, (byte) 0, zorder);
			}
				
		}else{
			Tools.addImage(8, this.imageIndex, cenX - gunpointx, cenY - gunpointy,
					this.isDrawShotLine ? 151 : 1, 0, 151, 127, (byte) 13,
					(byte) 0, zorder);
		}
		
		if (isDrawShotLine) {
			drawGunShot(Rank.gunX, Rank.gunY, (int) Rank.gunLineAngle, zorder);
		}
	}
	public void updataGun() {
		addAREA();
		addCAP();
		addAtt();
	}
	/**
	 * Applies stored part levels to the base stats one step per level; running it again adds the
	 * bonuses again.
	 */
	public void getPropertyFromDB() {
		if(gunparts[0] > 0){
			for (int k = 0; k < gunparts[0]; k++) {
				areaRange_max -= areaRangereduce;				
			}
		}
		if(gunparts[1] > 0){
			for (int k = 0; k < gunparts[1]; k++) {
				capasity += capasityadd;
			}
		}
		if(gunparts[2] > 0){
			for (int k = 0; k < gunparts[2]; k++) {
				attack += attackadd;
			}
		}
	}

	/**
	 * Guns 0 to 3 and 9 widen the spread by 2 per shot, all others by 3.
	 */
	public int getAreaRangeAdd() {
		switch (id) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 9:
			return 2;

		default:
			return 3;
		}
	}

}
