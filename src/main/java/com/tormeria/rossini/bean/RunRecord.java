/*
 * Holds one run while it is being recorded and afterwards. It keeps the live track points and the
 * text columns that describe the run. The points and the pathline string are set apart; neither is
 * worked out from the other here, so code that saves a run must fill pathline itself.
 */
package com.tormeria.rossini.bean;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * One run: the track points collected while running and the stored columns of the run.
 */
public class RunRecord {
    /**
     * An int id, unlike the String id in RunDataBean.DataBean.
     */
    private int id;
    private String startpoint;
    private String endpoint;
    /**
     * Text form of the track. It is set only through setPathline and does not follow
     * pathLinePoints.
     */
    private String pathline;
    /**
     * distance, duration and averagespeed are kept as text to match the server's run entries.
     */
    private String distance;
    private String duration;
    private String averagespeed;
    private String date;
    /**
     * Created with the object, so it is never null, and addPoint works before any other setup.
     */
    private List<AMapLocation> pathLinePoints = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStartpoint() {
        return startpoint;
    }

    public void setStartpoint(String startpoint) {
        this.startpoint = startpoint;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getPathline() {
        return pathline;
    }

    public void setPathline(String pathline) {
        this.pathline = pathline;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAveragespeed() {
        return averagespeed;
    }

    public void setAveragespeed(String averagespeed) {
        this.averagespeed = averagespeed;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the list itself, not a copy, so a caller that changes it also changes this record's
     * track.
     */
    public List<AMapLocation> getPathLinePoints() {
        return pathLinePoints;
    }

    /**
     * Points are kept in the order they are added, so they must be added in time order for the
     * track to be drawn right.
     */
    public void addPoint(AMapLocation point) {
        pathLinePoints.add(point);
    }

    @Override
    public String toString() {
        // Prints only the number of points, so logging a long run does not dump every location.
        return "RunRecord{" +
                "id=" + id +
                ", startpoint='" + startpoint + '\'' +
                ", endpoint='" + endpoint + '\'' +
                ", pathline='" + pathline + '\'' +
                ", distance='" + distance + '\'' +
                ", duration='" + duration + '\'' +
                ", averagespeed='" + averagespeed + '\'' +
                ", date='" + date + '\'' +
                ", points=" + pathLinePoints.size() +
                '}';
    }
}
