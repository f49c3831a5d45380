/*
 * Sprite is one game actor, such as the player's vehicle, an NPC, a normal enemy or a boss, and
 * run() drives it once per tick. Each run() checks for death, applies any pending status change,
 * loads the current animation frame from Data.spriteMotionData (which also fires that frame's
 * script events), moves the actor by status and direction, and advances the frame counter. It then
 * runs the behaviour chosen by AIType and the scripted auto-move. Status changes are deferred:
 * setStatus only writes nextStatus, and the next run() copies it into curStatus and restarts the
 * animation. paint() draws with the sx, sy, curIndex and trans values left by the last run().
 */
package com.sg.gardemex;

import android.util.Log;

public class Sprite {

	/**
	 * Field selectors passed to getMotinVaule; the mirrored X offset uses M_ADJUSTXDGX, but
	 * setMotionVaules always reads the Y offset through M_ADJUSTY.
	 */
	public static final byte M_CURINDEX = 0; // 当前的动作索引（相对于File_Clip文件）
	public static final byte M_TRANS = 1; // 动作中帧的trans
	public static final byte M_FRAMETIMES = 2; // 动作中每帧持续的帧数
	public static final byte M_ADJUSTX = 3; // 坐标偏移X
	public static final byte M_ADJUSTXDGX = 4; // 左右镜像后坐标偏移X
	public static final byte M_ADJUSTY = 5; // 坐标偏移Y
	public static final byte M_ADJUSTYDGX = 6; // 左右镜像后坐标偏移Y

	/**
	 * run() only loads motion values and moves for DIR_RIGHT and DIR_LEFT; with DIR_UP or DIR_DOWN
	 * nothing is loaded and the sprite does not move.
	 */
	public static final byte DIR_UP = 0; // 怪物朝向（上右下左）
	public static final byte DIR_RIGHT = 1;
	public static final byte DIR_DOWN = 2;
	public static final byte DIR_LEFT = 3;

	/**
	 * These values also serve as action indexes into Data.spriteMotionData and Data.frameScript,
	 * because run() passes curStatus as the action.
	 */
	public static final byte ST_STOP = 0; // 怪物当前状态
	public static final byte ST_MOVE = 1;
	public static final byte ST_ACTSPE = 2;
	public static final byte ST_ACT = 3;
	public static final byte ST_DEAD = 4;
	public static final byte ST_SHOT = 5;
	public static final byte ST_WAIT = 6;
	public static final byte ST_MOVE2 = 7;

	static final byte ROLEINDEX = 0; // 角色精灵索引

	byte AIType;

	/**
	 * reset() loads AIType from column 8 of Data.carsattribute, and runAI() switches on it.
	 */
	static final byte AI_ROLE = 0; // AI类型：
	static final byte AI_NPC = 1; // 0,角色；1,玩家NPC;2,普通怪物;3,终极BOSS1
	static final byte AI_NORMAL = 2; // 4,终极BOSS2；5：飞行终极BOSS；6:铁球；7：僵硬的
	static final byte AI_APQ1 = 3;
	static final byte AI_APQ2 = 4;
	static final byte AI_FLY = 5;
	static final byte AI_TQ = 6;
	static final byte AI_JLF = 7;

	public static final byte FE_AREA = 0;// 防御区域（大小）
	public static final byte FE_DEFAREA = 1;
	public static final byte FE_ADDEFF = 2;// 在自己身上绘制特效效果
	public static final byte FE_SCALE = 3; // 缩放
	public static final byte FE_ROTATE = 4; // 旋转
	public static final byte FE_MUSIC = 5;// 播放音乐
	public static final byte FE_ADDEFF2 = 6;// 在自己身上绘制特效效果
	public static final byte FE_ATTACK = 7;
	public static final byte FE_SHOT = 8;

	/**
	 * Shield offsets per armour level; paint() uses row UI.armouredLevel-1, subtracting them when
	 * facing right and adding them past w when facing left.
	 */
	static int armouredXY[][] = { { 32, 5 }, { 20, 5 }, { 10, 5 } };
	static int FlashBombProbability = 100;

	/**
	 * Ends the event stored by sender() with its path index, then clears it so a later call does
	 * nothing; both the end of an auto-move and the end of the death animation call this.
	 */
	public void finish() {
		if (event != null) {
			event.setEnd(pathIndex);
			event = null;
		}
	}

	boolean isRed;
	/**
	 * Source rectangles that drawRocketLock cycles through, one entry per call, wrapping modulo
	 * the 12 rows.
	 */
	static int[][] rocketLockClip = { { 300, 0, 100, 100 }, { 300, 0, 100, 100 },
		{ 200, 0, 100, 100 }, { 200, 0, 100, 100 }, { 100, 0, 100, 100 },
		{ 100, 0, 100, 100 }, { 000, 0, 100, 100 }, { 000, 0, 100, 100 },
		{ 100, 0, 100, 100 }, { 100, 0, 100, 100 }, { 200, 0, 100, 100 },
		{ 200, 0, 100, 100 }, };

	/**
	 * Scale percentages for the lock marker's first calls: it shrinks from 250, dips below 100,
	 * and settles at 100.
	 */
	static int[] scaleIn = { 250, 200, 160, 130, 110, 90, 105, 95, 100, 100,
		100, 100, 100 };

	/**
	 * For the first scaleIn.length calls the marker is drawn scaled; after that it is drawn only
	 * on even gameTime ticks, so it blinks. reset() and injure() set lockIndex back to 0.
	 */
	void drawLock(int yu) {
		if (isLock) {
			if (lockIndex < scaleIn.length) {
				Tools.setScale(x, y - h / 2, scaleIn[Math.min(lockIndex,
						scaleIn.length - 1)], scaleIn[Math.min(lockIndex,
								scaleIn.length - 1)]);
				Tools.addImage(5, 27, x, y - h / 2, (byte) 12, (byte) 0, yu); // 直接绘制精灵帧

			} else if (GCanvas.gameTime % 2 == 0) {
				Tools.addImage(5, 27, x, y - h / 2, (byte) 12, (byte) 0, yu);
			}
			lockIndex++;
		}
	}

	boolean isRocketLock;
	int rocketLockIndex;

	void drawRocketLock(int yu) {
		if (isRocketLock) {
			Tools.addImage(5, 46, x, y - h / 2,
					rocketLockClip[rocketLockIndex % rocketLockClip.length],
					(byte) 12, (byte) 0, yu); // 直接绘制精灵帧
			rocketLockIndex++;
		}
	}

	/**
	 * Stores the event and path index so finish() can end that event later.
	 */
	public void sender(Event event, short pathIndex) {
		this.event = event;
		this.pathIndex = pathIndex;
	}

	/**
	 * Example: x=100, toX=300, speed=8 gives autoFrame=max(|200/8|,2)=25; toY-y=50 then gives
	 * speedY=2 by integer division. X still moves by speed in the facing direction, so callers set
	 * dir toward the target first, and speed must be nonzero.
	 */
	public void setAutoMove(short[] posxy) {

		toX = posxy[0];
		toY = posxy[1];
		autoFrame = Math.max(Math.abs((toX - x) / speed),2);

		speedY = (toY - y) / autoFrame;
		autoMove = true;
		setStatus(ST_MOVE);
	}

	/**
	 * The status takes effect at the start of the next run(), which also resets frameTimes and
	 * index.
	 */
	void setStatus(byte status) {
		nextStatus = status;
	}

	/**
	 * Scratch target reused by the AI methods; setAutoMove copies both values into toX and toY
	 * straight away.
	 */
	short[] pos = new short[2]; /* 寻路中使用 */

	/**
	 * Muzzle offsets per weapon level, row UI.weaponLevel-1; the X offset is negated when facing
	 * left.
	 */
	int[][] bankCarFireXY = { { -41, -74 }, { -41, -79 }, { -81, -73 } };

	byte curStatus; // 怪物当前状态
	byte nextStatus;
	boolean runAI; // 是否执行AI

	/**
	 * run() rebuilds these every tick: it zeroes them, subtracts the frame offsets, then adds x
	 * and y+Map.setOffY.
	 */
	int sx, sy; // 映射到屏幕上的坐标

	byte curIndex, frameTimes, trans;
	int autoFrame, speedY, toX, toY;
	boolean isLock, autoMove;
	int lockIndex;
	Event event; // 执行完AI后需要结束事件,sender
	short pathIndex; // 结束事件时使用

	/**
	 * Hit box relative to x and y; initArea fills it from row 0 of Data.defaultArea, and an
	 * FE_DEFAREA frame event can replace it, mirrored when facing left.
	 */
	int dx, dy, dw, dh; // 在当前方向的AREA

	int dx1, dy1, dw1, dh1; // 在当前方向的AREA

	/**
	 * runAPQ2 alternates this between 2 and 4 after each burst; it starts at 0.
	 */
	int times; // 同一个命令的执行次数，如发射子弹的次数
	boolean isDrawHP;

	public Sprite(short[] buf)
	{

		// buf[0] holds the id, buf[1] the array index, and buf[2] the team.
		id = Variable.getInt(buf[0], Script.exp, Script.bInt);

		short sprarr[] = Variable.getArray(buf[1], Script.array);
		/*** 获得精灵模型索引 **/
		model = sprarr[0];
		// x becomes the horizontal centre of the placed rectangle. Example:
		// sprarr={m,100,200,40,30,...} gives x=120 and y=200-30+16-15=171.
		x = (short) (sprarr[1] + sprarr[3] / 2);
		y = (short) (sprarr[2] - sprarr[4] + 16 - sprarr[4] / 2);

		dir = (byte) sprarr[5];

		carTeam = (byte) Variable.getInt(buf[2], Script.exp, Script.bInt);

		reset(id, model, x, y, carTeam, dir);
	}

	/**
	 * Does not call reset(), so stats and the hit box keep default values until reset() runs.
	 */
	public Sprite() {
	}



// 设置动作帧的数值
	private void setMotionVaules(byte action, boolean leip) {




		// 逻辑索引，获得在图片上的索引

		curIndex = (byte) getMotinVaule(model, action, M_CURINDEX, index);
		// Mirroring flips bit 0 of trans, so a stored 0 becomes 1 and a stored 2 becomes 3.
		trans = (byte) (leip ? getMotinVaule(model, action, M_TRANS, index) ^ 1
				: getMotinVaule(model, action, M_TRANS, index));

		// The offsets are subtracted from the zeroed sx and sy; an M_ADJUSTX of 20 with x=100
		// leaves sx=80 once run() adds x.
		sx = sx
				+ getMotinVaule(model, action, leip ? M_ADJUSTXDGX
						: M_ADJUSTX, index) * -1;
		sy = sy + getMotinVaule(model, action, M_ADJUSTY, index) * -1;
		// frameTimes is reloaded only after its countdown has ended. A frame with FRAMETIMES 3
		// loads 3, and run() decrements to 2, then 1, then 0 before advancing, so it shows for 3
		// runs.
		if (frameTimes <= 0) {// 获得当前帧需要持续的帧数

			frameTimes = (byte) getMotinVaule(model, action, M_FRAMETIMES,
					index);

		}

		// When the action has no data this falls back to the length of action 0, matching
		// getMotinVaule's fallback.
		motionLen = getMotionLength(model, action); // 获得帧长



		// This is called on every run, not once per frame, so a frame lasting 3 runs fires its
		// events 3 times.
		runFrameEvent(action, index, leip); // 执行脚本中的动作帧事件

	}

	public void runAI() /* 执行AI */
	{
		// AI_APQ1 switches to the runAPQ2 pattern once hp falls below 800.
		if (runAI && hp > 0) {
			switch (AIType) {
			case AI_ROLE:
				runRole();
				break;
			case AI_NPC:
				runNpc();
				break;
			case AI_NORMAL:
				runNormalEnemy();
				break;
			case AI_APQ1:
				if (hp < 800) {
					runAPQ2();
				} else {
					runAPQ1();
				}
				break;
			case AI_APQ2:
				runAPQ2();
				break;
			case AI_FLY:
				ai_flyBoss();
				break;
			case AI_TQ:
				ai_tq();
				break;
			case AI_JLF:
				ai_jlf();
				break;
			}
		}
	}

	public void ai_tq() {
		switch (curStatus) {
		// Only ST_MOVE2 is handled. The timer counts down and starts an ST_ACTSPE attack at 0.
		// Speed flips sign at the edges, because run() adds speed to x when facing right, so a
		// negative speed moves the sprite back.
		case ST_MOVE2:
			if (attackWait > 0) {
				attackWait--;
			}
			if (attackWait == 0) {
				setStatus(ST_ACTSPE);
				attackWait = Tools.nextInt(80, 128);
			}
			if (x >= 465)
				speed = -3;
			if (x <= 65)
				speed = 3;
			break;

		}

	}

	/**
	 * While stopped or waiting, frequencytemp counts down to an attack and attackWait counts up;
	 * after 121 such calls the sprite backs away with speed -3.
	 */
	private void ai_jlf() {
		switch (curStatus) {
		case ST_STOP:
		case ST_WAIT:
			if (frequencytemp > 0) {
				frequencytemp--;
				if (frequencytemp == 0) {
					setStatus(ST_ACT);
				}
			}
			attackWait++;
			if (attackWait > 120) {
				speed = -3;
				setStatus(ST_MOVE);
				attackWait = 0;
			}
			break;
		// Backing off with negative speed runs past one edge, then the sprite wraps to the far
		// side, turns, and drives in at speed 3 until it reaches its stop point (-15 or 548), so
		// it alternates sides.
		case ST_MOVE:
			if(dir==DIR_RIGHT){
				if(speed<0){
					if(x<=-290){
						dir = DIR_LEFT;
						x = 823;
						speed = 3;
					}}else{
						if(x>=-15)
						{
							setStatus(ST_STOP);
						}
					}
			}else{
				if(speed<0){
					if(x>=823){
						dir = DIR_RIGHT;
						x = -290;
						speed = 3;
					}
				}else{
					if(x<=548)
					{
						setStatus(ST_STOP);
					}
				}
			}
			break;
		}

	}

	public void ai_flyBoss() {

		switch (curStatus) {
		case ST_STOP:
			// Cycle: attack, then run() turns the finished attack into ST_WAIT. ST_WAIT counts the
			// 36 down to ST_STOP with a new 64-96 timer. While that timer is positive, each
			// ST_STOP picks a new flight target.
			if (attackWait <= 0 && x > 0 && x < GCanvas.SCREEN_WIDTH) {
				dir = Engine.sprite[Engine.spriteIndex].x < x ? DIR_LEFT
						: DIR_RIGHT;
				setStatus(ST_ACT);
				attackWait = 36;
			} else {
				pos[0] = (short) Tools.nextInt(25, 508);
				pos[1] = (short) Tools.nextInt(60, 210);
				// Rerolls X until it lies outside the middle band 120 to 413, so the boss flies
				// only to a left or right strip.
				while (pos[0] >= 120 && pos[0] <= 413) {
					pos[0] = (short) Tools.nextInt(25, 508);
				}
				dir = pos[0] < x ? DIR_LEFT : DIR_RIGHT;
				speed = (short) Tools.nextInt(8, 16);
				setAutoMove(pos);
			}
			break;
		case ST_MOVE:
			if (attackWait > 0) {
				attackWait--;
				// Shots happen only during an auto-move while the timer is still positive.
				if (Tools.percent(2)) {
					/* 攻击 */
					GCanvas.sound.playMusicFromSoundPool(17);
					Rank.addShot(x, y, Tools.nextInt(180, 423), Tools.nextInt(
							y + 10, 300), 1, 100);
				}
			}
			break;
		case ST_WAIT:
			if (attackWait > 0) {
				attackWait--;
				if (attackWait == 0) {
					setStatus(ST_STOP);
					attackWait = Tools.nextInt(64, 96);
				}
			}
			break;
		}
	}

	/**
	 * Fires only while the role at slot 0 is alive. The cooldown is reloaded even when hitNearest
	 * finds no target. The bankCarFireXY row requires UI.weaponLevel of at least 1.
	 */
	void roleCarshot() {
		if (Engine.sprite[ROLEINDEX].hp > 0) {
			if (frequencytemp > 0) {
				frequencytemp--;
			} else if (act > 0) {
				frequencytemp = frequency;
				int t = hitNearest();
				if (t >= 0) {
					Effect.addEffect(
							x
							+ (dir == DIR_RIGHT ? bankCarFireXY[UI.weaponLevel - 1][0]
									: -bankCarFireXY[UI.weaponLevel - 1][0]),
									y + bankCarFireXY[UI.weaponLevel - 1][1], 9, 1,
									dir == DIR_RIGHT ? 1 : 0, y + fireY + 100 + h, 1, -1, 0,
									0);
					Engine.sprite[t].injure(act);
					GCanvas.sound.playMusicFromSoundPool(20);
					// The hit effect lands at a random point inside the target's area box.
					Effect.addEffect(
							Engine.sprite[t].sx
							+ Tools.nextInt(Engine.sprite[t].dw),
							Engine.sprite[t].sy
							- Engine.sprite[t].h
							+ Tools.nextInt(Engine.sprite[t].dh), 8, 0,
							dir == DIR_RIGHT ? 0 : 1, 3999, 1, -1, 0, 0);
				}
			}
		}
	}

	/**
	 * Shared timer whose meaning depends on AIType: attack length, cooldown, or a count of idle
	 * calls.
	 */
	int attackWait;

	/**
	 * Runs after runAI each tick. At 0 it stops vertical drift and requests ST_STOP, which run()
	 * does not move, then ends any pending event.
	 */
	public void autoMove() {
		if (autoMove) {
			autoFrame--;
			if (autoFrame <= 0) {
				setStatus(ST_STOP);
				autoMove = false;
				speedY = 0;
				finish();
			}
		}
	}

	/**
	 * Skips slot 0 and picks the visible enemy with the smallest horizontal distance below 533; a
	 * strict < keeps the lower index on ties, and -1 means none.
	 */
	int hitNearest() {
		int index = -1;
		if (Engine.sprite == null) {
			return index;
		}
		int ex = 533;
		for (int j = 1; j < Engine.sprite.length; j++) {
			if (Engine.sprite[j].visible && Engine.sprite[j].carTeam == CAR_ENEMY
					&& Math.abs(Engine.sprite[j].x - x) < ex) {
				ex = Math.abs(Engine.sprite[j].x - x);
				index = j;
			}
		}
		return index;
	}

	/**
	 * The role attacks whenever it is stopped; run() never turns a role's ST_ACT into ST_WAIT, so
	 * it keeps firing through roleCarshot.
	 */
	public void runRole() /* 执行角色AI */
	{
		switch (curStatus) {
		case ST_STOP:
			setStatus(ST_ACT);

			break;
		}
	}

	private int motionLen;

	/**
	 * The ST_DEAD guard makes these rewards run once: run() copies the requested ST_DEAD into
	 * curStatus in the same tick.
	 */
	void checkDead() {
		if (hp <= 0 && curStatus != ST_DEAD) {
			// Clamping to 0 makes injure() ignore further hits and hides the HP bar.
			hp = 0;
			GCanvas.sound.playMusicFromSoundPool(7);
			if (money > 0) {
				Rank.addMoney(x, y - h, money, 50, 12);
			}


			// Only drop types 0 to 3 create a drop, each with its own final argument.
			if (dropType > -1 && Tools.percent(dropPercent)) {
				switch (dropType) {
				case 0:
					Rank.addDropList(x, y - h / 2, 0, dropType, 0, 54, 47,100);
					break;
				case 1:
					Rank.addDropList(x, y - h / 2, 0, dropType, 0, 54, 47,200);
					break;
				case 2:
					Rank.addDropList(x, y - h / 2, 0, dropType, 0, 54, 47,1);
					break;
				case 3:
					Rank.addDropList(x, y - h / 2, 0, dropType, 0, 54, 47,100);
					break;
				}
			}


			// Dying sprites damage overlapping neighbours.
			checkNearCar();

			/*** dead shake */
			if (model == 0 || model == 1) {
				Engine.setShake(5, 3);
			}
			Rank.killNum++;

			// Rank.killNum counts every death, but enemyNum drops only for CAR_ENEMY.
			if(carTeam==CAR_ENEMY){Rank.enemyNum--;}
			setStatus(ST_DEAD);
		}
	}

	/**
	 * Skips slot 0 and sprites whose screen y differs by 50 or more; the dying sprite skips itself
	 * because checkDead already set its hp to 0.
	 */
	void checkNearCar() {

		for (int j = 1; j < Engine.sprite.length; j++) {
			if (Engine.sprite[j] == null
					|| Engine.sprite[j].hp <= 0
					|| Math.abs(Engine.sprite[j].sy - sy) >= 50)
				continue;

			if (Tools.hit(Engine.sprite[j].x + Engine.sprite[j].dx,
					Engine.sprite[j].y + Engine.sprite[j].dy,
					Engine.sprite[j].dw, Engine.sprite[j].dh, x + dx, y + dy,
					dw, dh)) {
				// Model 8 deals 50 damage to each overlapping sprite; every other model deals 8.
				if (model != 8)
					Engine.sprite[j].injure(8); // 车撞伤
				else
					Engine.sprite[j].injure(50);
			}
		}

	}

	// 执行精灵怪物的状态处理
	void run() {

		// A locked or hidden sprite is frozen: no death check, animation, AI or movement.
		if (!visible || isLock)
			return;
		checkDead();
		sx = sy = 0;
		// 判断怪物状态是否改变
		if (curStatus != nextStatus) {
			curStatus = nextStatus;
			frameTimes = 0;
			index = 0;
		}

		// 朝左时需要镜像翻转
		switch (dir) {
		case DIR_RIGHT:
			setMotionVaules(curStatus, false);
			break;
		case DIR_LEFT:
			setMotionVaules(curStatus, true);
			break;
		}
		switch (curStatus) {
		case ST_ACT:
			if (model == ROLEINDEX)
				roleCarshot();
			break;
		case ST_MOVE:
		case ST_MOVE2:
			switch (dir) {
			case DIR_RIGHT:
				x += speed;
				break;
			case DIR_LEFT:
				x -= speed;
				break;
			}
			y += speedY;
			break;
		// Special attacks creep at a quarter speed with integer division, so speed 6 moves 1 pixel
		// per tick.
		case ST_ACTSPE:
			switch (dir) {
			case DIR_RIGHT:

				x += speed / 4;
				break;
			case DIR_LEFT:
				x -= speed / 4;
				break;
			}
			break;

		}
		// 更新计时器，看看精灵保持帧时间是否结束

		if (--frameTimes <= 0) {
			if (++index >= motionLen) // 当前帧超过最大帧，需要重头开始
			{
				index = 0;
				frameTimes = 0;

				// After the death animation's last frame, the event ends and the sprite hides.
				if (curStatus == ST_DEAD) {
					finish(); /* EndEvent */
					visible = false;

				}

				// Non-role attacks fall back to ST_WAIT, where each AI decides when to attack
				// again.
				if (curStatus == ST_ACT && model != ROLEINDEX)
					setStatus(ST_WAIT);

				// An AI_TQ sprite returns to ST_MOVE2 whenever any of its animations wraps.
				if(AIType==AI_TQ){
					setStatus(ST_MOVE2);

				}

			}

		}

		sx += x;
		sy += y + Map.setOffY;

		// AI runs after movement, so any status it requests applies on the next tick.
		runAI(); // 执行AI
		autoMove();
	}


	/**
	 * Charges across the screen, leaves at 780 or -250, turns and stops. Off-screen, it auto-moves
	 * to an entry point on the side it now faces, then attacks for 48-72 ticks before charging
	 * again at 15-30.
	 */
	public void runAPQ1() {
		switch (curStatus) {
		case ST_MOVE:
			switch (dir) {
			case DIR_RIGHT:
				if (x >= 780) {
					dir = DIR_LEFT;
					setStatus(ST_STOP);
				}
				break;
			case DIR_LEFT:
				if (x <= -250) {
					dir = DIR_RIGHT;
					setStatus(ST_STOP);
				}
				break;
			}
			break;
		case ST_STOP:
			if (x >= 0 && x <= GCanvas.SCREEN_WIDTH) {
				attackWait = Tools.nextInt(48, 72);
				setStatus(ST_ACT);
			} else {
				switch (dir) {
				case DIR_RIGHT:
					pos[0] = (short) Tools.nextInt(18, 90);
					pos[1] = (short) Tools.nextInt(80, 128);
					break;

				case DIR_LEFT:
					pos[0] = (short) Tools.nextInt(443, 515);

					pos[1] = (short) Tools.nextInt(92, 128);
					break;
				}
				speed = (short) Tools.nextInt(6, 12);
				setAutoMove(pos);
			}
			break;
		case ST_ACT:
			attackWait--;
			if (attackWait < 0) {
				speed = (short) Tools.nextInt(15, 30);
				setStatus(ST_MOVE);
			}
			break;
		// ST_WAIT does not reset the timer, so the attack animation repeats until it expires.
		case ST_WAIT:
			setStatus(ST_ACT);
			break;
		}
	}

	public void runAPQ2() {
		switch (curStatus) {
		case ST_MOVE:
			switch (dir) {
			case DIR_RIGHT:
				if (x >= 780) {
					dir = DIR_LEFT;
					setStatus(ST_STOP);
				}
				break;
			case DIR_LEFT:
				if (x <= -250) {
					dir = DIR_RIGHT;
					setStatus(ST_STOP);
				}
				break;
			}
			break;
		case ST_WAIT: // an attack begun before the switch ends here, as ST_STOP
		case ST_STOP:

			if (x >= 0 && x <= GCanvas.SCREEN_WIDTH) {
				// times 0 gives 11, times 2 gives 23, times 4 gives 35, and the cap is 35.
				attackWait = (times + 2) / 2 * 12 - 1;
				attackWait = Math.min(35, attackWait);
				setStatus(ST_ACTSPE);
			} else {
				pos[0] = (short) Tools.nextInt(80, 453);
				pos[1] = (short) Tools.nextInt(96, 144);
				speed = (short) Tools.nextInt(6, 10);
				setAutoMove(pos);
			}
			break;
		case ST_ACTSPE:
			attackWait--;
			if (attackWait < 0) {
				speed = (short) Tools.nextInt(6, 10);
				setStatus(ST_MOVE);

				times = times == 2 ? 4 : 2;
			}
			// The decrement comes first, so 23 yields shots at 12 and 0, 35 at 24, 12 and 0, and
			// 11 only at 0; below 400 hp no shots fire.
			if (attackWait % 12 == 0 && hp>=400) {
				Rank.addShot(
						x,
						y - 36,
						Tools.nextInt(180, 423),
						Tools.nextInt(y - 26,
								300), 0, 50);
				GCanvas.sound.playMusicFromSoundPool(17);
			}
			break;

		}
	}


	void runFrameEvent(int action, int frame, boolean leip) {
		if (!visible || model == ROLEINDEX)
			return;
		// Both the defaultArea and frameScript tables must exist for the model; if not, the method
		// returns without acting.
		if (Data.defaultArea[model] == null) {
			Log.v("defaultArea==null", "!!!!!!!!!!!!!!!!!!");
			return;
		}

		if (Data.frameScript[model][action] == null)
			return;
		// Each row is one event, with its type in column 0 and its arguments after.
		short data[][] = Data.frameScript[model][action][frame];

		if (data == null)
			return;
		for (int i = 0; i < data.length; i++) {
			// 查看ID
			switch (data[i][0]) {
			case FE_DEFAREA:
				dw = data[i][3];
				dh = data[i][4];
				// Mirrors the box about x: offset 10 and width 30 span 10..40 facing right and
				// -40..-10 facing left.
				dx = leip ? -data[i][1] - dw : data[i][1];
				dy = data[i][2];
				break;
			case FE_ADDEFF:
				short effGroup = data[i][1];
				short effIndex = data[i][2];
				// These locals hide the sx and sy fields and are world positions built from x and
				// y.
				int sx = x + (leip ? -data[i][3] : data[i][3]);
				int sy = y + data[i][4];

				// A mirrored effect swaps its trans between 0 and 1.
				int effTrans = leip ? 1 - data[i][5] : data[i][5];
				short layer = Map.getLayer(data[i][6]);
				Effect.addEffect(sx, sy, effGroup, effIndex, effTrans, y + layer);
				break;
			case FE_ADDEFF2:
				short effGroup2 = data[i][1]; // 特效的ID
				short effIndex2 = data[i][2]; // 特效的运行序号
				int sx2 = x + (leip ? -data[i][3] : data[i][3]);
				int sy2 = y + data[i][4];
				int effTrans2 = leip ? 1 - data[i][5] : data[i][5];
				short layer2 = Map.getLayer(data[i][6]);

				Effect.addEffect(sx2, sy2, effGroup2, effIndex2, effTrans2, y + layer2, 1, -1,
						data[i][7], 0);
				break;
			case FE_SCALE:// 缩放(x,y,rate_x,rate_y)
				Tools.setScale(x, y, data[i][1], data[i][2]);
				break;
			// Damages the role directly and reloads the cooldown that ST_WAIT counts down in
			// runNormalEnemy and ai_jlf.
			case FE_ATTACK:
				Engine.sprite[ROLEINDEX].injure(act);

				Rank.lossHP += act;
				frequencytemp = frequency;
				break;
			case FE_MUSIC:// 音乐
				GCanvas.sound.playMusicFromSoundPool(data[i][1]);
				System.out.println("----------------------------------");
				break;
			// A positive X offset aims at targets 280-423; zero or negative aims at 80-240.
			case FE_SHOT: // 射击
				if (data[i][1]>0)
				{
					Rank.addShot(
							x + data[i][1],
							y + data[i][2],
							Tools.nextInt(280, 423),
							Tools.nextInt(y + data[i][2]
									+ 10, 220), data[i][3], 300);
				}else

				Rank.addShot(
						x + data[i][1],
						y + data[i][2],
						Tools.nextInt(80, 240),
						Tools.nextInt(y + data[i][2]
								+ 10, 220), data[i][3], 300);
				break;
			}
		}
	}

	private void runNormalEnemy() {
		switch (curStatus) {
		case ST_STOP:
			setStatus(ST_MOVE);
			break;
		case ST_MOVE:
			// The comparison flips when Map.mapMir is set, so enemies stop at stopx from either
			// direction.
			if (Map.mapMir) {
				if (x <= stopx) {
					setStatus(ST_ACT);
				}
			} else {
				if (x >= stopx) {
					setStatus(ST_ACT);
				}
			}
			break;
		case ST_WAIT: /* 攻击-等待 */
			if (frequencytemp > 0) {
				frequencytemp--;
				if (frequencytemp == 0) {
					setStatus(ST_ACT);
				}
			}
			break;
		}

	}

	public void runNpc() {
		switch (curStatus) {
		case ST_STOP:
			setStatus(ST_MOVE);

			break;
		}
	}

	// 获得动作帧的数值
	public static short getMotinVaule(short model, byte action, byte index,
			int f) {
		// index picks the field slot and f the frame; a missing action reads action 0 instead.
		if (Data.spriteMotionData[model] == null) // 如果模型的mof文件不存在
			return 0;
		if (Data.spriteMotionData[model][action] == null) // 当前动作的帧不存在
			return getMotinVaule(model, (byte) 0, index, f);
		return (short) Tools.getMotionValue(
				Data.spriteMotionData[model][action][f], index);
	}

	// 获得动作（状态）的最大帧长
	public static int getMotionLength(short model, byte action) {
		// A result of 0 makes run() wrap index to 0 on every advance.
		if (Data.spriteMotionData[model] == null)
			return 0;
		if (Data.spriteMotionData[model][action] == null)
			return Data.spriteMotionData[model][0].length;
		return Data.spriteMotionData[model][action].length;
	}

	// 绘制阴影
	void drawShandow() {

	}

	byte sound;
	/**
	 * X position where runNormalEnemy stops and starts attacking.
	 */
	int stopx;
	short fireX; // 发射的x坐标
	short fireY; // 发射的y坐标

	/**
	 * Countdown reloaded from frequency by roleCarshot, FE_ATTACK and reset().
	 */
	short frequencytemp;
	short frequency; // 攻击频率
	int id; // 车类型
	short model; // 所对应的精灵模型索引
	byte carTeam; // 阵营
	short speed; // 车速
	byte dir; // 0：向上 1：向右 2：向下 3：向左
	byte faceDir;
	short imgID;
	short x, y; // x,y实时坐标
	boolean visible; // 可见
	short type;
	int hp, hp_max;
	short money;
	short act; // 攻击力
	short dropType; // 掉落的类型
	short dropPercent; /*** 掉落道具几率 */
	/**
	 * hitNearest targets only CAR_ENEMY, and getHpPercent gives it a larger HP factor.
	 */
	static final byte CAR_ENEMY = 0; //
	static final byte CAR_ROLE = 1;
	static final byte CAR_NPC = 2;
	short w;
	short h; // 车长宽(w:h)
	/**
	 * Frame within the current action, reset on status change and on wrap.
	 */
	int index; // 精灵帧

	void reset(int id, int modelTemp, int x, int y, int carTeam, int dir) {
		this.id = id; //
		this.model = (short) modelTemp; //
		this.x = (short) x;
		this.y = (short) y;
		this.carTeam = (byte) carTeam;
		nextStatus = ST_STOP;
		curStatus = ST_STOP;

		// Data.carsattribute row id holds attack, speed, frequency, hp, money, type, drop type,
		// drop percent and AI type, in columns 0 to 8.
		act = (short) Data.carsattribute[id][0];
		speed = (short) Data.carsattribute[id][1];

		frequency = frequencytemp = (short) Data.carsattribute[id][2];




		hp_max = Data.carsattribute[id][3];

		if(id!=0){
			// carTeam is set above because getHpPercent reads it. Example: base 1000, gameRank 20
			// and an enemy give factor 8, so 1000*(160+100)/100=2600.
			hp_max = hp_max * ( Engine.gameRank*getHpPercent()+100)/100;
		}
		money = (short) Data.carsattribute[id][4];

		type = (short) Data.carsattribute[id][5];
		dropType = (short) Data.carsattribute[id][6];
		dropPercent = (short) Data.carsattribute[id][7];

		AIType = (byte) Data.carsattribute[id][8];

		hp = hp_max;

		// Data.carsType is indexed by model, not id.
		fireX = (short) Data.carsType[modelTemp][0];
		fireY = (short) Data.carsType[modelTemp][1];
		sound = (byte) Data.carsType[modelTemp][3];
		w = (short) Data.carsType[modelTemp][4];
		h = (short) Data.carsType[modelTemp][5];

		this.index = 0; // 设置为第一帧
		frameTimes = 0;
		visible = false;
		// Needs model, which is set above.
		initArea();

		isLock = false;
		lockIndex = 0;

		this.dir = (byte) dir; // 起始方向

	}

	void initArea() {
		if (Data.defaultArea[model] == null) {
			Log.v("defaultArea==null", "!!!!!!!!!!!!!!!!!!");
			return;
		}

		dx = Data.defaultArea[model][0][0];
		dy = Data.defaultArea[model][0][1];
		dw = Data.defaultArea[model][0][2];
		dh = Data.defaultArea[model][0][3];

		dx1 = Data.defaultArea[model][1][0];
		dy1 = Data.defaultArea[model][1][1];
		dw1 = Data.defaultArea[model][1][2];
		dh1 = Data.defaultArea[model][1][3];

	}

	public void injure(int act) {
		// Hits after death are ignored. hp may go below 0 until checkDead clamps it, and isRed
		// tints the next paint.
		if(hp>0){
			hp -= act; // HP
		isLock = false;
		lockIndex = 0;
		isRed = true;


		/* 受到伤害音效 */
		if (model == ROLEINDEX)
			GCanvas.sound.playMusicFromSoundPool(Tools.nextInt(20,23));
		}
	}

	void paint(int yy) {

		if (visible) {
			// Three paths: a whole image, a single clip picked by curIndex, or a full composed
			// frame, which is the only one tinted red.
			if (Data.spriteClipData[model] == null) { // 如果剪切文件不存在
				Tools.addImage(0, model, sx, sy, (byte) 2, (byte) 0, yy); // 直接绘制精灵帧
			} else if (Data.spriteFrameData[model] == null) { // 如果模型文件不存在
				// 直接绘制精灵帧
				Tools.addImage(0, model, sx, sy, Data.spriteClipData[model][curIndex],
						(byte) 2, trans == 0 ? (byte) 0 : (byte) 1, yy);
			} else {
				if (isRed){
					Tools.setColor(0xffff0000);
				}
				Tools.addFrame(0, model, Data.spriteFrameData[model],
						Data.spriteClipData[model], sx, sy, curIndex, trans != 0,
						(byte) 2, yy);
				if (model == ROLEINDEX&&UI.armouredLevel>0) {

					//盾牌
					if(dir==DIR_RIGHT){
						// Each armour level takes a 67-pixel row of the shield image, flipped when
						// facing left.
						Tools.addImage(5, 41, sx-armouredXY[UI.armouredLevel-1][0], sy-armouredXY[UI.armouredLevel-1][1], 0, (UI.armouredLevel-1)*67, 74, 67, (byte) 2, (byte) 0, yy);
					}else{
						Tools.addImage(5, 41, sx+w+armouredXY[UI.armouredLevel-1][0], sy-armouredXY[UI.armouredLevel-1][1], 0, (UI.armouredLevel-1)*67, 74, 67, (byte) 8, (byte)1, yy);
					}
				}
				if(model==ROLEINDEX&&UI.weaponLevel>0){

					//枪
					if(dir==DIR_RIGHT){
						// Each weapon level takes a 26-pixel row of the gun image.
						Tools.addImage(5,42,sx+w/2-10,sy-60,0,(UI.weaponLevel-1)*26,140,26,(byte)5,(byte)0,yy);
					}else{
						Tools.addImage(5,42,sx+w/2+10,sy-60,0,(UI.weaponLevel-1)*26,140,26,(byte)5,(byte)1,yy);
					}
				}
			}
			if (model != ROLEINDEX) {// 绘制血条
				// The HP bar is placed from world x and y, not sx and sy.
				drawHpLine(x, y-h-14, hp, hp_max, yy);
			}
			drawLock(yy);

			drawBossHP(2000);
			// The red tint lasts one paint per hit.
			isRed = false;

		}
	}

	private void drawBossHP(int layer) {
		if (isDrawHP) {
			Tools.addImage(5, 24, 175+Map.setOffX, 24+Map.setOffY, 0, 0,
			240, 29, (byte) 13, (byte) 0, layer);
	// Example: hp 1300 of 2600 draws an 87-pixel fill.
	Tools.addImage(5, 24, 356+Map.setOffX, 38+Map.setOffY, 0, 30,
			hp * 174/hp_max, 10, (byte) 6, (byte) 0, layer);
		}
	}

	/**
	 * Drawn only when damaged but alive; example: hp 30 of 120 draws a 13-pixel fill.
	 */
	static void drawHpLine(int x, int y, int hp, int hp_max, int yu) {
		// 绘制精血
		if (hp > 0 && hp < hp_max) {
				Tools.addImage(5,18, x-28, y-1,0, 0, 56, 5, (byte) 13, (byte) 0, yu);
				Tools.addImage(5,18, x-27, y,1, 5, hp*54/hp_max, 3, (byte) 13, (byte) 0, yu);

		}
	}

	/**
	 * Example: gameRank 25 gives 8 for enemies and 5 for others.
	 */
	byte getHpPercent(){
		if(carTeam==CAR_ENEMY){
			return  (byte) (6+Engine.gameRank/10);
		}else{
			return  (byte) (3+Engine.gameRank/10);
		}
	}


}
