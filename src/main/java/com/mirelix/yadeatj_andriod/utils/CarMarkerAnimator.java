/*
 * Animates a map marker along a route of LatLng points on an AMap. setRoute copies the points,
 * works out each segment's length, and places the marker on the first point. startMove then starts
 * a worker thread. Each step takes one segment, turns the marker, and runs a linear translate
 * animation whose length is that segment's share of moveDuration. It also schedules the next step
 * on a Timer after that time. The steps, stop() and the distance listener all share the point and
 * distance queues, so setRoute must come before startMove.
 */
package com.mirelix.yadeatj_andriod.utils;

import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 车辆移动动画
 *
 */
public class CarMarkerAnimator {
	/**
	 * 引用的地图对象
	 */
	private AMap map;
	/**
	 * 路线的最后一个点
	 */
	private LatLng lastPosition;
	/**
	 * Second-to-last route point; with lastPosition it gives the final heading in moveToEnd. Both
	 * are replaced only when a route has at least two points.
	 */
	private LatLng secondLastPosition;
	/**
	 * 移动全程的总时长
	 */
	private long moveDuration = 10000;
	/**
	 * 待移动的点的列表
	 */
	private LinkedList<LatLng> pendingPoints = new LinkedList<LatLng>();
	/**
	 * 每段的距离
	 */
	private LinkedList<Double> segmentDistances = new LinkedList<Double>();
	/**
	 * 全程总距离
	 */
	private double totalDistance = 0;
	/**
	 * 剩余距离
	 */
	private double remainingDistance = 0;
	
	/**
	 * 标注对象
	 */
	private Marker marker = null;
	/**
	 * 箭头图标
	 */
	private BitmapDescriptor icon;
	/**
	 * 当前移动到的点的序号
	 */
	private int pointIndex = 0;
	/**
	 * 动画覆盖物
	 */
	private TranslateAnimation moveAnimation;
	
	/**
	 * 图标背景等待设置
	 */
	private boolean iconPending = false; 
	
	/**
	 * 移动动画线程，可以取消
	 */
	private Thread moveThread = null;
	
	/**
	 * 移动定时器，在该定时结束时设置移动完毕
	 */
	private Timer moveTimer = null;
	
	/**
	 * Set by stop() and cleared by startMove(). A step checks it before starting its animation, so
	 * a step already running after stop() clears the animation instead.
	 */
	boolean cancelled = false;
	/**
	 * 监听在该走的距离变化
	 */
	private DistanceListener distanceListener;
	
	/**
	 * 构造函数
	 */
	public CarMarkerAnimator(AMap map) {
		this.map = map;
	}
	
	/**
	 * 移动到某一点
	 * @param position
	 */
	public void moveTo(LatLng position) {
		// A null position is ignored. Otherwise the marker jumps there as a one-point route with
		// no segments, which leaves pendingPoints empty, so a later startMove() returns at once.
		if (position != null) {
			List<LatLng> route = new ArrayList<LatLng>();
			route.add(position);
			setRoute(route);
		}
	}
	
	/**
	 * 设置移动的路线
	 * @param route
	 */
	public void setRoute(List<LatLng> route) {
		pendingPoints.clear();	//清空已有的点
		for (LatLng pos : route) {
			pendingPoints.add(pos);
		}
		if (route.size() > 1) {
			lastPosition = route.get(route.size()-1);	//设置终点
			secondLastPosition = route.get(route.size() - 2);
		} 
		
		//生成所有段的长度
		segmentDistances.clear();
		totalDistance = 0;
		// Segment i joins points i and i+1, so n points give n-1 distances in metres. This queue
		// lines up with pendingPoints once the first point is removed below.
		for (int i=0; i<route.size() - 1; i++) {
			double len = AMapUtils.calculateLineDistance(route.get(i), route.get(i+1));
			segmentDistances.add(len);
			totalDistance += len;
		}
		remainingDistance = totalDistance;
		
		//移动到第一个点
		LatLng position = pendingPoints.removeFirst();
		if (marker != null) {
			marker.setPosition(position);
			updateIcon();
		} else {
			// With no icon yet, the marker is created without one, and the flag lets updateIcon
			// apply it on a later setRoute.
			if (icon == null) {
				iconPending = true;
			}
			marker = map.addMarker(new MarkerOptions()
				.belowMaskLayer(true)
				.position(position)
				.icon(icon)
				.title("")
				.anchor(0.5f, 0.5f) //define coordinate
				);
		}
	}
	
	private void updateIcon() {
		// Acts only while an icon is waiting. If one now exists it is set on the marker and the
		// flag cleared; otherwise the flag stays set.
		if ( iconPending) {
			if (icon == null) {
				iconPending = true;
			} else {
				marker.setIcon(icon);
				iconPending = false;
			}
		}
	}
	/**
	 * 设置动画间隔时间
	 * @param duration	每次移动的间隔时间
	 */
	public void setDuration(long duration) {
		// Values of 1000 ms or less become 4000 ms, so setDuration(500) gives a four-second run.
		if (duration <= 1000) {
			this.moveDuration = 4000;	//防止为0
		} else {
			this.moveDuration = duration;
		}
	}
	
	/**
	 * 启动动画
	 */
	public void startMove() {
		// Needs a pending point, which means setRoute was given two or more points.
		if (pendingPoints.size() < 1) {
			return ;
		}
		pointIndex = 0;
		cancelled = false;
		
		//线程控制的移动
		if (moveThread != null) {
			moveThread.interrupt();
		}
		
		moveThread = new Thread( new Runnable() {
			@Override
			public void run() {
				moveStep();
			}

			// Runs once on the new thread, then once per segment on each new Timer's thread; each
			// step hands off to the next instead of looping.
			private void moveStep() {
				try {
					if (pendingPoints.size() < 1) {
						//设置最后位置和角度
						moveToEnd();
						return ;
					}
					//移动
					
					double segDistance = segmentDistances.poll();
					// Time is split by length: with moveDuration 10000 ms, a 250 m segment of a
					// 1000 m route animates for 2500 ms.
					long duration = (long)(moveDuration * (segDistance / totalDistance));
					remainingDistance -= segDistance;
					if (distanceListener != null) {
						// Clamped to zero before it is reported, since subtracting every segment
						// in floating point can end slightly below zero.
						if (remainingDistance < 0) {
							remainingDistance = 0;
						}
						distanceListener.onDistanceChanged(remainingDistance);
					}
					
					LatLng prePos = marker.getPosition();
					LatLng nextPos = pendingPoints.poll();
					
					if (moveTimer != null) {
						moveTimer.cancel();
					}
					moveTimer = new Timer();
					// The next step fires when this segment's animation should end; with no points
					// left it snaps to the end instead.
					moveTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							if (pendingPoints.size() > 0) {
								pointIndex ++;	//移动到下一个位置
								moveStep();	
							} else {
								moveToEnd();
							}
						}
					}, duration);

					//设置角度
					float heading = calculateBearing(prePos, nextPos);	
					if (marker != null) {
						// The marker's rotation is 360 minus the heading, plus the camera's
						// current bearing.
						marker.setRotateAngle(360 - heading + map.getCameraPosition().bearing);
						
						moveAnimation = new TranslateAnimation(nextPos);
						moveAnimation.setInterpolator(new LinearInterpolator());
						moveAnimation.setDuration(duration);
						// Thread.interrupted() checks and clears the flag of the thread running
						// this step.
						if (cancelled || Thread.interrupted()) {
							marker.setAnimation(null);
						} else {
							marker.setAnimation(moveAnimation);
							marker.startAnimation();	
						}
					}
				} catch (Throwable e) {
					// A failure in a step is printed and swallowed, so it does not escape the
					// worker or Timer thread.
					e.printStackTrace();
				}
			}
		});

		moveThread.start();	
	}
	
	/**
	 * 移动标记到终点
	 */
	private void moveToEnd() {
		//设置角度
		float heading = calculateBearing(secondLastPosition, lastPosition);	
		if (marker != null) {
			marker.setRotateAngle(360 - heading + map.getCameraPosition().bearing);
			if (lastPosition != null) {
				marker.setPosition(lastPosition);
			}
		}
	}
	
	/**
	 * 计算方向角
	 */
	private float calculateBearing(LatLng from, LatLng to) {
		double fromLat= from.latitude;  
		double fromLng= from.longitude;  
		double toLat= to.latitude;  
		double toLng= to.longitude;  
		// Works on raw degree differences, not a spherical bearing. From (0,0) to (0,1) it gives
		// atan2(1,0) = 90, due east; north is 0, and results run from -180 to 180.
		double degree = (Math.atan2(toLng- fromLng,  toLat- fromLat) / Math.PI) * 180;  
		return (float)degree;  
	}
	
	/**
	 * 停止移动
	 */
	public void stop() {
		// The flag is set first so a step in progress skips its animation; cancelling the timer
		// stops the next step.
		cancelled = true;
		if (marker != null) {
			marker.setAnimation(null);
		}
		if (moveTimer != null) {
			moveTimer.cancel();	
		}
		if (moveThread != null) {
			moveThread.interrupt();
		}
		pointIndex = 0;
	}
	
	/**
	 * 获取标记对象
	 */
	public Marker getMarker() {
		return marker;
	}
	
	/**
	 * 获取标记的位置
	 */
	public LatLng getPosition() {
		return marker == null ? null : marker.getPosition();
	}

	/**
	 * 获取当前位置在路线中的顺序
	 */
	public int getPointIndex() {
		return pointIndex;
	}
	
	/**
	 * 释放资源
	 */
	public void destroy() {
		// Stops the steps before the icon and marker are released. Clearing the queues makes
		// startMove return until setRoute is called again.
		stop();
		if (icon != null) {
			icon.recycle();
		}
		if (marker != null) {
			marker.destroy();
			marker = null;
		}
		pendingPoints.clear();
		segmentDistances.clear();
	}
	
	/**
	 * 刷新图标
	 * @param bmpIcon
	 */
	public void setIcon(BitmapDescriptor bmpIcon) {
		// The old descriptor is recycled before it is replaced; a descriptor handed in here is
		// recycled by a later setIcon or by destroy.
		if (icon != null) {
			icon.recycle();
		}
		icon = bmpIcon;
		if (marker != null) {
			marker.setIcon(icon);
		}
	}
	
	/**
	 * 设置方向
	 * @param heading
	 */
	public void setHeading(float heading) {
		if (marker != null) {
			// Unlike the animation steps, this rotation leaves out the camera bearing.
			marker.setRotateAngle(360 - heading);
		}
	}
	
	/**
	 * 是否可见
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		if (marker != null) {
			marker.setVisible(visible);
		}
	}
	
	/**
	 * 设置还需要走的距离的变化的监听器
	 */
	public void setDistanceListener(DistanceListener listener) {
		this.distanceListener = listener;
	}
	
	/**
	 * 剩余距离的变化监听器
	 *
	 */
	public static interface DistanceListener {
		/**
		 * Gets the remaining metres when each segment starts, never below zero.
		 */
		void onDistanceChanged(double distance);
	}
}
