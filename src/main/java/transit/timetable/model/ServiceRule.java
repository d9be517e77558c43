/*
 * Holds one calendar rule from three fields: a dayCode, a pattern code that RuleType.fromCode
 * maps, and a dates text.
 */
package transit.timetable.model;

public class ServiceRule {
  public String dayCode;
  public String pattern;
  public String dates;

  public ServiceRule(int index, String line) {
    String[] tokens = line.split(",", -1);
    dayCode = tokens[0];
    pattern = tokens[1];
    dates = tokens[2];
  }
}
