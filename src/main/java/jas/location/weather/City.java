/*
 * Holds a city's name as returned by CityDB and sent in weather queries.
 */
package jas.location.weather;

public class City {
	private String name;

	public City(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
