/*
 * Carries two lists of RegionItem, one for areas and one for styles, plus a code and a message.
 * RegionItem orders by seq through compareTo, while equals and hashCode look only at id and name,
 * so sorting and equality use different fields.
 */
package com.valvirex.customer.net.entity.shop;

import java.util.List;

public class AreaStyleResponse {

  private List<RegionItem> area_list;
  private int code;
  private String message;
  private List<RegionItem> style_list;

  public List<RegionItem> getArea_list() {
    return area_list;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public List<RegionItem> getStyle_list() {
    return style_list;
  }

  public void setArea_list(List<RegionItem> area_list) {
    this.area_list = area_list;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setStyle_list(List<RegionItem> style_list) {
    this.style_list = style_list;
  }

  public static class RegionItem implements Comparable<RegionItem> {

    private int id;
    private int seq;
    private String name;

    public RegionItem() {
    }

    /**
     * Sets only id; seq stays 0 and name stays null.
     */
    public RegionItem(int id) {
      this.id = id;
    }

    public RegionItem(int id, int seq, String name) {
      this.id = id;
      this.seq = seq;
      this.name = name;
    }

    @Override
    public int compareTo(RegionItem o) {
      // Subtracts seq values, so a lower seq sorts first: seq 2 against seq 5 gives -3.
      return this.seq - o.seq;
    }

    @Override
    public boolean equals(Object obj) {
      // Non-RegionItem arguments, including null, return false; otherwise items match on id and
      // name only, so two items differing only in seq are equal.
      if (!(obj instanceof RegionItem))
        return false;
      else
        return (id == ((RegionItem) obj).getId() && name.equals(((RegionItem) obj).getName()));
    }

    /**
     * Built from id and name, like equals, so equal items hash alike.
     */
    @Override
    public int hashCode() {
      return 31 * id + (name == null ? 0 : name.hashCode());
    }

    public int getId() {
      return id;
    }

    public String getName() {
      return name;
    }

    public int getSeq() {
      return seq;
    }

    public void setId(int id) {
      this.id = id;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setSeq(int seq) {
      this.seq = seq;
    }
  }
}
