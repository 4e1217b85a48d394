package com.normelin.royal.bean.citywide;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * Maps a response whose body holds the list of people to show; the list is null when it is not
 * set.
 */
public class CityWideSocialResponse extends BaseMetaResponse {
    public BodyBean body;


    public static class BodyBean {
        private List<CityWideSocialPeopleBean> people;

        public List<CityWideSocialPeopleBean> getPeople() {
            return people;
        }

        public void setPeople(List<CityWideSocialPeopleBean> people) {
            this.people = people;
        }
    }
}
