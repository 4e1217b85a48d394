/*
 * Groups RecommendationModel children under an agents label. The list starts empty, so
 * addChildrenItem works at once, while setChildren replaces it outright. getChildItem passes the
 * index straight to the list, so an index out of range throws.
 */
package com.normelin.royal.bean;

import java.util.ArrayList;
import java.util.List;

public class AgentsModel 
{
	private String agents;
	private List<RecommendationModel> children = new ArrayList<RecommendationModel>();
	
	public String getAgents() {
		return agents;
	}
	public void setAgents(String agents) {
		this.agents = agents;
	}
	public List<RecommendationModel> getChildren() {
		return children;
	}
	public void setChildren(List<RecommendationModel> children) {
		this.children = children;
	}
	
	public void addChildrenItem(RecommendationModel data)
	{
		children.add(data);
	}
	
	public RecommendationModel getChildItem(int i)
	{
		return children.get(i);
	}
	
	public int getChildrenCount()
	{
		return children.size();
	}
	
	
}
