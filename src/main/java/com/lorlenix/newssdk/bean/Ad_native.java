/*
 * Serializable record of one native ad element: type, index, required and index values, action
 * type and template id.
 */
package com.lorlenix.newssdk.bean;

import java.io.Serializable;

public class Ad_native implements Serializable {
    public String type;
    public int index;
    public String required_value;
    public String index_value;
    public int required_field;
    public int action_type;
    public String template_id;
}
