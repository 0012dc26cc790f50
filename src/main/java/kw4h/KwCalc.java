/*
 * Finds a lowest-cost jump route between two systems, with jump costs set by an avoidance mode,
 * and offers two geometry helpers. calcJumps resets the shared maps and relaxes jumps from systems
 * taken out of the unsettled set until it is empty. It then follows predecessors back from the
 * destination.
 */
package kw4h;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class KwCalc {
	private Map shortestDistances = new HashMap();
	private Set settledSystems = new HashSet();
	private Set unsettledSystems = new HashSet();
	private Map predecessors = new HashMap();
	private int avoidance = 0; 	// 0 = no avoidance
								// 1 = avoid lowsec
								// 2 = avoid highsec
	
	private Hashtable jumps;
	
	public static double calcDistance(double x1, double y1, double z1, double x2, double y2, double z2) {
		double distance = Math.sqrt(Math.pow(x2-x1, 2) + Math.pow(y2-y1, 2) + Math.pow(z2-z1, 2));
		return distance;
	}
	
	public static double calcViewAngle(double xcam, double ycam, double zcam, double xtarget, double ytarget, double ztarget) {
		// Angle in degrees between the z axis and the camera-to-target line; a target at (3,4,5)
		// seen from the origin gives atan(5/5) = 45.
		double pdist = Math.sqrt(Math.pow(xtarget-xcam, 2) + Math.pow(ytarget-ycam, 2));
		double angle = Math.toDegrees(Math.atan(pdist/(ztarget-zcam)));
		return angle;
	}
	
	private void doInit(SolarSystem start) {
		settledSystems.clear();
		unsettledSystems.clear();
		shortestDistances.clear();
		predecessors.clear();		
		setShortestDistance(start, 0);
		unsettledSystems.add(start);		
	}

	/**
	 * Putting a system back on every improvement lets a system already processed be relaxed again
	 * with its lower distance.
	 */
	private void setShortestDistance(SolarSystem sys, int distance) {
		unsettledSystems.remove(sys);
		shortestDistances.put(sys, new Integer(distance));
		unsettledSystems.add(sys);		
	}
	
	/**
	 * Takes whatever the HashSet iterator yields first, in no distance order, so the loop ends
	 * only once no distance can drop.
	 */
	private SolarSystem extractMin() {
		if (unsettledSystems.isEmpty())
			return null;
		
		SolarSystem next = (SolarSystem)unsettledSystems.iterator().next();
		unsettledSystems.remove(next);
		return next;
	}
	
	private void markSettled(SolarSystem u) {
		settledSystems.add(u);
	}
	
	private boolean isSettled(SolarSystem v) {
		return settledSystems.contains(v);
	}
	
	/**
	 * Unreached systems read as Integer.MAX_VALUE, and costs are added only to reached systems'
	 * distances, so the sum stays in range.
	 */
	private int getShortestDistance(SolarSystem sys) {
		Integer d = (Integer)shortestDistances.get(sys);
		if (d == null)
			d = Integer.MAX_VALUE;
		return d.intValue();
	}
	
	private void setPredecessor(SolarSystem a, SolarSystem b) {
		predecessors.remove(a);
		predecessors.put(a, b);
	}
	
	private void relaxNeighbours(SolarSystem u) {
		Vector neighbours = (Vector)jumps.get(u);
		
		if (neighbours != null) {		
			Iterator i = neighbours.iterator();
			while (i.hasNext()) {
				SolarSystem v = (SolarSystem) i.next();
	
				double sec = v.security;
				if (sec < 0)
					sec = 0;
				
				// With avoidance 1, four jumps into security 0.5 or more (cost 4) beat one jump
				// into lower security (cost 5); negative security counts as 0.
				int cost = 5;
				
				if (avoidance == 1) {		// avoid lowsec
					if (sec >= 0.5)
						cost = 1;
				} else if (avoidance == 2)	// avoid highsec
					if (sec < 0.5)
						cost = 1;
				if (getShortestDistance(u) + cost < getShortestDistance(v)) {
					setShortestDistance(v, getShortestDistance(u) + cost);
					setPredecessor(v, u);
				}
			}
		} else
			System.out.println("No jumps for: " + u.name);

	}

	public Vector calcJumps(Hashtable jumps, SolarSystem start, SolarSystem destination, int avoidance) {
		this.jumps = jumps;
		this.avoidance = avoidance;
		
		doInit(start);
				
		SolarSystem u;
		
		while ((u = extractMin()) != null) {
			relaxNeighbours(u);
		}
		
		// The route runs from destination back to start; an unreached destination, or one equal to
		// the start, makes the second element null.
		Vector route = new Vector();
		route.add(destination);
		SolarSystem previous = (SolarSystem)predecessors.get(destination);
		route.add(previous);
		while ((previous = (SolarSystem)predecessors.get(previous)) != null)
			route.add(previous);
		return route;
	}




}
