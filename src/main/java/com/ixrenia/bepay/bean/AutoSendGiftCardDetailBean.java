/*
 * Models one gift card product together with its input template as a tree of static nested
 * holders. The product fields sit at the top; Template wraps one ElementInfo; ElementInfo holds a
 * single ChargeNumDTO and a list of InputsDTO entries; and ChargeNumDTO carries a UnitDTO. Every
 * setter stores its argument and every getter returns it as is. Any level may therefore be null if
 * it was never set, and a reader walking getTemplate().getElementInfo().getChargeNum().getUnit()
 * must guard each step. None of these classes implements Serializable.
 */
package com.ixrenia.bepay.bean;

import java.util.List;

public class AutoSendGiftCardDetailBean {
    private String details;
    /**
     * faceValue and price are text, so comparing them as strings, for example "9" against "10",
     * does not give numeric order.
     */
    private String faceValue;
    private String price;
    private String productIcon;
    private String productId;
    private String productName;
    /**
     * Null until setTemplate runs; nothing creates a default Template.
     */
    private Template template;

    public void setTemplate(Template template) {
        this.template = template;
    }

    public Template getTemplate() {
        return template;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getDetails() {
        return details;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Template only wraps ElementInfo, so a Template whose ElementInfo was never set returns null
     * from getElementInfo.
     */
    public static class Template {
        private ElementInfo elementInfo;

        public void setElementInfo(ElementInfo elementInfo) {
            this.elementInfo = elementInfo;
        }

        public ElementInfo getElementInfo() {
            return elementInfo;
        }

        public static class ElementInfo {
            /**
             * Fields in ElementInfo and below start with a capital letter, so their names differ
             * from the property names the accessors imply; for example, the field is ChargeNum
             * while getChargeNum implies chargeNum. A tool that maps by field name uses the
             * capitalized form, while one that maps by accessors uses the lower-case form.
             */
            private ChargeNumDTO ChargeNum;
            /**
             * Kept and returned by reference, so changes through getInputs() show up in this
             * object; it may be null or empty.
             */
            private List<InputsDTO> Inputs;

            public void setInputs(List<InputsDTO> Inputs) {
                this.Inputs = Inputs;
            }

            public void setChargeNum(ChargeNumDTO ChargeNum) {
                this.ChargeNum = ChargeNum;
            }

            public List<InputsDTO> getInputs() {
                return Inputs;
            }

            public ChargeNumDTO getChargeNum() {
                return ChargeNum;
            }

            public static class ChargeNumDTO {
                private String Id;
                private String Name;
                private String Type;
                private UnitDTO Unit;
                /**
                 * Kept as a string with no format check.
                 */
                private String Value;

                public void setId(String Id) {
                    this.Id = Id;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }

                public void setValue(String Value) {
                    this.Value = Value;
                }

                public void setUnit(UnitDTO Unit) {
                    this.Unit = Unit;
                }

                public void setType(String Type) {
                    this.Type = Type;
                }

                public String getId() {
                    return Id;
                }

                public String getName() {
                    return Name;
                }

                public String getValue() {
                    return Value;
                }

                public UnitDTO getUnit() {
                    return Unit;
                }

                public String getType() {
                    return Type;
                }

                public static class UnitDTO {
                    private String DefalutUnit;
                    private String DefalutUnitAfter;
                    /**
                     * Boxed Double, so it can be null, and unboxing it, as in double r =
                     * getDefalutUnitRatio(), throws NullPointerException in that case.
                     */
                    private Double DefalutUnitRatio;

                    public void setDefalutUnit(String DefalutUnit) {
                        this.DefalutUnit = DefalutUnit;
                    }

                    public void setDefalutUnitAfter(String DefalutUnitAfter) {
                        this.DefalutUnitAfter = DefalutUnitAfter;
                    }

                    public void setDefalutUnitRatio(Double DefalutUnitRatio) {
                        this.DefalutUnitRatio = DefalutUnitRatio;
                    }

                    public String getDefalutUnit() {
                        return DefalutUnit;
                    }

                    public String getDefalutUnitAfter() {
                        return DefalutUnitAfter;
                    }

                    public Double getDefalutUnitRatio() {
                        return DefalutUnitRatio;
                    }
                }
            }

            /**
             * Shares the Id, Name and Type fields of ChargeNumDTO but has no Value or Unit.
             */
            public static class InputsDTO {
                private String Id;
                private String Name;
                private String Type;

                public void setType(String Type) {
                    this.Type = Type;
                }

                public void setId(String Id) {
                    this.Id = Id;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }

                public String getType() {
                    return Type;
                }

                public String getId() {
                    return Id;
                }

                public String getName() {
                    return Name;
                }
            }
        }
    }
}
