/*
 * Holds a grade together with the urls of two icon variants, slope and cross, for that grade.
 */
package org.jz.virtual.bean;

public class StarIcon{
	private int grade;
	private String slopeIconUrl;
	private String crossIconUrl;
	
	public int getGrade(){
		return grade;
	}
	
	public void setGrade(int grade){
		this.grade=grade;
	}
	
	public String getSlopeIconUrl(){
		return slopeIconUrl;
	}
	
	public void setSlopeIconUrl(String url){
		this.slopeIconUrl=url;
	}
	
	public String getCrossIconUrl(){
		return crossIconUrl;
	}
	
	public void setCrossIconUrl(String url){
		this.crossIconUrl=url;
	}
}
