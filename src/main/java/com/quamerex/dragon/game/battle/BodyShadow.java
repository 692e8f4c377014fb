/*
 * Builds three three-point screen paths for an afterimage move from App.screenWidth,
 * App.screenHeight and the role size, choosing the layout by one of four move types, and derives
 * per-leg velocities and per-shadow offset paths from them. The constructor stores the sizes and
 * calls initMovePath, which fills movePath. Each BodyShadowMovePath.setPath recomputes that path's
 * speeds, so a path must be set before its speeds or offsets are read. For types 1 and 2 the path
 * at trueIdx is rewritten to stop at its middle point. getMovePath returns the live array.
 */
package com.quamerex.dragon.game.battle;

import android.graphics.Point;
import android.graphics.PointF;

import cn.quamerex.ui.animation.IAnimation;

import com.quamerex.dragon.app.App;

/**
 * 
 * 残影移动类
 */
public class BodyShadow {

	/**
	 * These are the move types initMovePath accepts; any other value leaves movePath null, so
	 * getMovePath then returns null.
	 */
	public final static byte MOVE_TYPE_1 = 1;
	public final static byte MOVE_TYPE_2 = 2;
	public final static byte MOVE_TYPE_3 = 3;
	public final static byte MOVE_TYPE_4 = 4;

	private int roleWidth;
	private int roleHeight;
	private int type;
	private BodyShadowMovePath[] movePath;

	/** 角色路线索引(type==1与type==2的移动路径中指定一条路线为角色路线) */
	private int trueIdx;

	/**
	 * For types 1 and 2, trueIdx must be 0 to 2 because it indexes movePath; types 3 and 4 ignore
	 * it.
	 */
	public BodyShadow(int type, int roleWidth, int roleHeight, int trueIdx) {
		this.roleWidth = roleWidth;
		this.roleHeight = roleHeight;
		this.type = type;
		this.trueIdx = trueIdx;
		initMovePath();
	}

	private void initMovePath() {
		/*
		 * movePath对应3条移动路径,每条路径3个点,其中第二个点为角色显示的位置
		 * type==1与type==2时由trueIdx指定角色路线
		 */
		if (type == MOVE_TYPE_1) {
			// Three vertical paths sit at 1/4, 1/2 and 3/4 of the width, centred on the role. For
			// example, width 800, height 480 and a 100x120 role give x = 150, 350 and 550 and a
			// middle y of 180. Paths 0 and 1 start and end at y = -roleHeight, above the screen;
			// path 2 starts and ends at screenHeight, below it.
			movePath = new BodyShadowMovePath[3];

			// 左至右
			movePath[0] = new BodyShadowMovePath();
			Point[] path1 = new Point[3];
			path1[0] = new Point();
			path1[0].x = (App.screenWidth >> 2) - (roleWidth >> 1);
			path1[0].y = -roleHeight;

			path1[1] = new Point();
			path1[1].x = (App.screenWidth >> 2) - (roleWidth >> 1);
			path1[1].y = (App.screenHeight >> 1) - (roleHeight >> 1);

			path1[2] = new Point();
			path1[2].x = (App.screenWidth >> 2) - (roleWidth >> 1);
			path1[2].y = -roleHeight;
			movePath[0].setPath(path1);

			movePath[1] = new BodyShadowMovePath();
			Point[] path2 = new Point[3];
			path2[0] = new Point();
			path2[0].x = (App.screenWidth >> 1) - (roleWidth >> 1);
			path2[0].y = -roleHeight;

			path2[1] = new Point();
			path2[1].x = (App.screenWidth >> 1) - (roleWidth >> 1);
			path2[1].y = (App.screenHeight >> 1) - (roleHeight >> 1);

			path2[2] = new Point();
			path2[2].x = (App.screenWidth >> 1) - (roleWidth >> 1);
			path2[2].y = -roleHeight;
			movePath[1].setPath(path2);

			movePath[2] = new BodyShadowMovePath();
			Point[] path3 = new Point[3];
			path3[0] = new Point();
			path3[0].x = (int) (App.screenWidth * 0.75) - (roleWidth >> 1);
			path3[0].y = App.screenHeight;

			path3[1] = new Point();
			path3[1].x = (int) (App.screenWidth * 0.75) - (roleWidth >> 1);
			path3[1].y = (App.screenHeight >> 1) - (roleHeight >> 1);

			path3[2] = new Point();
			path3[2].x = (int) (App.screenWidth * 0.75) - (roleWidth >> 1);
			path3[2].y = App.screenHeight;
			movePath[2].setPath(path3);

		} else if (type == MOVE_TYPE_2) {
			// Path 0 enters from x = -roleWidth at quarter height and stops at the quarter column.
			// Path 1 rises from screenHeight to two thirds of the height at the centre. Path 2
			// enters from x = screenWidth and stops at the 3/4 column. Each path returns to its
			// start unless it is the trueIdx path.
			movePath = new BodyShadowMovePath[3];

			// 左、下、右三个方向进入
			movePath[0] = new BodyShadowMovePath();
			Point[] path1 = new Point[3];

			path1[0] = new Point();
			path1[0].x = -roleWidth;
			path1[0].y = (App.screenHeight >> 2) - (roleHeight >> 1);

			path1[1] = new Point();
			path1[1].x = (App.screenWidth >> 2) - (roleWidth >> 1);
			path1[1].y = (App.screenHeight >> 2) - (roleHeight >> 1);

			path1[2] = new Point();
			path1[2].x = -roleWidth;
			path1[2].y = (App.screenHeight >> 2) - (roleHeight >> 1);

			movePath[0].setPath(path1);

			movePath[1] = new BodyShadowMovePath();
			Point[] path2 = new Point[3];
			path2[0] = new Point();
			path2[0].x = (App.screenWidth >> 1) - (roleWidth >> 1);
			path2[0].y = App.screenHeight;

			path2[1] = new Point();
			path2[1].x = (App.screenWidth >> 1) - (roleWidth >> 1);
			path2[1].y = App.screenHeight*2/3 - (roleHeight >> 1);

			path2[2] = new Point();
			path2[2].x = (App.screenWidth >> 1) - (roleWidth >> 1);
			path2[2].y = App.screenHeight;
			movePath[1].setPath(path2);

			movePath[2] = new BodyShadowMovePath();
			Point[] path3 = new Point[3];
			path3[0] = new Point();
			path3[0].x = App.screenWidth;
			path3[0].y = (App.screenHeight >> 2) - (roleHeight >> 1);

			path3[1] = new Point();
			path3[1].x = (int) (App.screenWidth * 0.75) - (roleWidth >> 1);
			path3[1].y = (App.screenHeight >> 2) - (roleHeight >> 1);

			path3[2] = new Point();
			path3[2].x = App.screenWidth;
			path3[2].y = (App.screenHeight >> 2) - (roleHeight >> 1);
			movePath[2].setPath(path3);

		} else if (type == MOVE_TYPE_3) {
			// All points lie on the middle line, so only x changes. Path 0 repeats its middle
			// point, which gives it a zero-length second leg.
			movePath = new BodyShadowMovePath[3];

			// 水平方向移动(屏幕高度50%处)
			movePath[0] = new BodyShadowMovePath();
			Point[] path1 = new Point[3];

			Point p11 = new Point();
			p11.x = (App.screenWidth >> 2) - (roleWidth >> 1);
			p11.y = (App.screenHeight >> 1) - (roleHeight >> 1);
			path1[0] = p11;

			Point p12 = new Point();
			p12.x = (App.screenWidth >> 1) - (roleWidth >> 1);
			p12.y = (App.screenHeight >> 1) - (roleHeight >> 1);
			path1[1] = p12;

			Point p13 = new Point();
			p13.x = (App.screenWidth >> 1) - (roleWidth >> 1);
			p13.y = (App.screenHeight >> 1) - (roleHeight >> 1);
			path1[2] = p13;
			movePath[0].setPath(path1);

			movePath[1] = new BodyShadowMovePath();
			Point[] path2 = new Point[3];

			Point p21 = new Point();
			p21.x = (App.screenWidth >> 1) - (roleWidth >> 1);
			p21.y = (App.screenHeight >> 1) - (roleHeight >> 1);
			path2[0] = p21;

			Point p22 = new Point();
			p22.x = (int) (App.screenWidth * 0.75) - (roleWidth >> 1);
			p22.y = (App.screenHeight >> 1) - (roleHeight >> 1);
			path2[1] = p22;

			Point p23 = new Point();
			p23.x = (App.screenWidth >> 2) - (roleWidth >> 1);
			p23.y = (App.screenHeight >> 1) - (roleHeight >> 1);
			path2[2] = p23;
			movePath[1].setPath(path2);

			movePath[2] = new BodyShadowMovePath();
			Point[] path3 = new Point[3];

			Point p31 = new Point();
			p31.x = (int) (App.screenWidth * 0.75) - (roleWidth >> 1);
			p31.y = (App.screenHeight >> 1) - (roleHeight >> 1);
			path3[0] = p31;

			Point p32 = new Point();
			p32.x = (App.screenWidth >> 2) - (roleWidth >> 1);
			p32.y = (App.screenHeight >> 1) - (roleHeight >> 1);
			path3[1] = p32;

			Point p33 = new Point();
			p33.x = (int) (App.screenWidth * 0.75) - (roleWidth >> 1);
			p33.y = (App.screenHeight >> 1) - (roleHeight >> 1);
			path3[2] = p33;
			movePath[2].setPath(path3);

		} else if (type == MOVE_TYPE_4) {
			// The columns match type 3, but the points alternate between one third and two thirds
			// of the height. Path 0 repeats its middle point, path 1's second leg is horizontal,
			// and path 2 stays on the two-thirds line.
			movePath = new BodyShadowMovePath[3];

			// 对角线移动(屏幕高度1/3与2/3之间)
			movePath[0] = new BodyShadowMovePath();
			Point[] path1 = new Point[3];

			Point p11 = new Point();
			p11.x = (App.screenWidth >> 2) - (roleWidth >> 1);
			p11.y = App.screenHeight*2/3 - (roleHeight >> 1);
			path1[0] = p11;

			Point p12 = new Point();
			p12.x = (App.screenWidth >> 1) - (roleWidth >> 1);
			p12.y = App.screenHeight/3 - (roleHeight >> 1);
			path1[1] = p12;

			Point p13 = new Point();
			p13.x = (App.screenWidth >> 1) - (roleWidth >> 1);
			p13.y = App.screenHeight/3 - (roleHeight >> 1);
			path1[2] = p13;
			movePath[0].setPath(path1);

			movePath[1] = new BodyShadowMovePath();
			Point[] path2 = new Point[3];

			Point p21 = new Point();
			p21.x = (App.screenWidth >> 1) - (roleWidth >> 1);
			p21.y = App.screenHeight/3 - (roleHeight >> 1);
			path2[0] = p21;

			Point p22 = new Point();
			p22.x = (int) (App.screenWidth * 0.75) - (roleWidth >> 1);
			p22.y = App.screenHeight*2/3 - (roleHeight >> 1);
			path2[1] = p22;

			Point p23 = new Point();
			p23.x = (App.screenWidth >> 2) - (roleWidth >> 1);
			p23.y = App.screenHeight*2/3 - (roleHeight >> 1);
			path2[2] = p23;
			movePath[1].setPath(path2);

			movePath[2] = new BodyShadowMovePath();
			Point[] path3 = new Point[3];

			Point p31 = new Point();
			p31.x = (int) (App.screenWidth * 0.75) - (roleWidth >> 1);
			p31.y = App.screenHeight*2/3 - (roleHeight >> 1);
			path3[0] = p31;

			Point p32 = new Point();
			p32.x = (App.screenWidth >> 2) - (roleWidth >> 1);
			p32.y = App.screenHeight*2/3 - (roleHeight >> 1);
			path3[1] = p32;

			Point p33 = new Point();
			p33.x = (int) (App.screenWidth * 0.75) - (roleWidth >> 1);
			p33.y = App.screenHeight*2/3 - (roleHeight >> 1);
			path3[2] = p33;
			movePath[2].setPath(path3);
		}

		// 角色路线的终点与第二个点相同,即角色停留在第二个点
		if (type == MOVE_TYPE_1 || type == MOVE_TYPE_2) {
			// The array is edited in place and then passed back to setPath so that initSpeeds runs
			// again; without that call, speeds[1] would still reflect the old end point.
			Point[] pArr = movePath[trueIdx].getPath();
			pArr[2] = new Point(pArr[1].x, pArr[1].y);
			movePath[trueIdx].setPath(pArr);
		}

	}

	public BodyShadowMovePath[] getMovePath() {
		return movePath;
	}

	/**
	 * 残影移动运动线路
	 */
	public static class BodyShadowMovePath {

		/**
		 * The farthest shadow sits offset * (SHADOW_NUM - 1) = 120 pixels from its point, and
		 * initSpeeds measures distance from there.
		 */
		private final static byte SHADOW_NUM = 5;
		// 路径
		private Point[] path;
		// 速度
		private PointF[] speeds;
		// 偏移
		private int offset = 30;

		public Point[] getPath() {
			return path;
		}

		public PointF[] getSpeeds() {
			return speeds;
		}

		/**
		 * idx must be 0 (first leg) or 1 (second leg), and setPath must already have filled
		 * speeds.
		 */
		public PointF[] getSpeeds(int idx) {
			PointF[] resArr = new PointF[1];
			resArr[0] = speeds[idx];
			return resArr;
		}

		/**
		 * @param shadow
		 *            第shadow个影子
		 */
		public Point[] getSplitOffsetPath(int shadow, int type) {
			Point[] pArr = getOffsetPath(shadow);
			if (pArr == null) {
				return null;
			}
			if (type == 0) {
				Point[] resArr = new Point[2];
				resArr[0] = pArr[0];
				resArr[1] = pArr[1];
				return resArr;
			} else {
				Point[] resArr = new Point[2];
				resArr[0] = pArr[2];
				resArr[1] = pArr[3];
				return resArr;
			}

		}

		/**
		 * 获取第shadow个影子的路径（假设总共有5个影子）
		 */
		public Point[] getOffsetPath(int shadow) {
			// Shadow n starts 30*n pixels from path[0] and starts its second leg 30*(5-n) from
			// path[1], so the stagger reverses between legs: shadow 1 is shifted 30 then 120. The
			// result holds the shifted start, a copy of path[1], the shifted middle and a copy of
			// path[2].
			int len = offset * shadow;
			Point[] pArr = null;
			if (path != null) {
				pArr = new Point[4];
				pArr[0] = new Point();
				pArr[1] = new Point(path[1]);
				pArr[2] = new Point();
				pArr[3] = new Point(path[2]);
				byte dir = getDirection(0);
				pArr[0].y = path[0].y;
				pArr[0].x = path[0].x;
				// Each bit shifts one axis: bit 4 adds len to x, bit 8 subtracts it, bit 1 adds
				// len to y and bit 2 subtracts it. If both bits for one axis are set, the later
				// test wins.
				if ((dir & 4) != 0) {
					pArr[0].x = path[0].x + len;
				}
				if ((dir & 8) != 0) {
					pArr[0].x = path[0].x - len;
				}
				if ((dir & 1) != 0) {
					pArr[0].y = path[0].y + len;
				}
				if ((dir & 2) != 0) {
					pArr[0].y = path[0].y - len;
				}
				dir = getDirection(1);
				len = offset * (5 - shadow);

				pArr[2].y = path[1].y;
				pArr[2].x = path[1].x;
				// On the second leg every bit shifts in the opposite sense, so bit 4 now subtracts
				// len from x.
				if ((dir & 4) != 0) {
					pArr[2].x = path[1].x - len;
				}
				if ((dir & 8) != 0) {
					pArr[2].x = path[1].x + len;
				}
				if ((dir & 1) != 0) {
					pArr[2].y = path[1].y - len;
				}
				if ((dir & 2) != 0) {
					pArr[2].y = path[1].y + len;
				}
			}

			return pArr;
		}

		/**
		 * 获取移动方向
		 */
		private byte getDirection(int index) {
			// Index 0 compares path[0] with path[1]; any other index compares path[1] with
			// path[2].
			Point startPoint = null;
			Point endPoint = null;
			if (index == 0) {
				startPoint = path[0];
				endPoint = path[1];
			} else {
				startPoint = path[1];
				endPoint = path[2];
			}

			return IAnimation.getMoveDirection(startPoint, endPoint);
		}

		/**
		 * 设置移动路径
		 */
		public void setPath(Point[] path) {
			// The caller's array is stored as is, so later edits to it need another setPath call
			// to refresh speeds.
			this.path = path;
			initSpeeds();
		}

		/**
		 * 初始化移动速度
		 */
		private void initSpeeds() {
			// Each axis speed is a distance divided by time = 18, measured from the point pushed
			// back by 120. For example, with path[0].y = -120, path[1].y = 180 and bit 1 set, s2 =
			// 180 - 0 = 180 and v2 = 10. An axis with no bit set keeps speed 0.
			speeds = new PointF[2];

			float time = 18.0f;
			// 初始化前半段速度
			int dir = getDirection(0);
			float s1 = 0f;
			float s2 = 0f;
			// These are else-if chains, so bit 4 takes precedence over bit 8 and bit 1 over bit 2,
			// unlike in getOffsetPath.
			if ((dir & 4) != 0) {
				s1 = (path[1].x - (path[0].x + offset * (SHADOW_NUM - 1)));
			} else if ((dir & 8) != 0) {
				s1 = (path[1].x - (path[0].x - offset * (SHADOW_NUM - 1)));
			}
			if ((dir & 1) != 0) {
				s2 = (path[1].y - (path[0].y + offset * (SHADOW_NUM - 1)));
			} else if ((dir & 2) != 0) {
				s2 = (path[1].y - (path[0].y - offset * (SHADOW_NUM - 1)));
			}
			float v1 = s1 / time;
			float v2 = s2 / time;
			// 初始化后半段速度
			dir = getDirection(1);
			float s3 = 0f;
			float s4 = 0f;
			if ((dir & 4) != 0) {
				s3 = (path[2].x - (path[1].x + offset * (SHADOW_NUM - 1)));
			} else if ((dir & 8) != 0) {
				s3 = (path[2].x - (path[1].x - offset * (SHADOW_NUM - 1)));
			}
			if ((dir & 1) != 0) {
				s4 = (path[2].y - (path[1].y + offset * (SHADOW_NUM - 1)));
			} else if ((dir & 2) != 0) {
				s4 = (path[2].y - (path[1].y - offset * (SHADOW_NUM - 1)));
			}
			float v3 = s3 / time;
			float v4 = s4 / time;
			speeds[0] = new PointF(v1, v2);
			speeds[1] = new PointF(v3, v4);
		}

	}
}
