package com.ixrenia.bepay.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

/**
 * The user's card summary (V2), the data of GET /bepay/card/v2/. That path also serves the V3
 * card list (GeeCardHomeV3Activity reads it as an array of MyGeeCardV3Bean, whose rows carry
 * these three fields too), so this bean reads either one card object or the list, taking its
 * first card: the V2 screens know one card per user. An empty list reads as null.
 */
@JSONType(deserializer = HomeCardInfoV2.FirstCard.class)
public class HomeCardInfoV2 {

    /**
     * cardId 卡id
     * cardNumber 卡号后几位
     * balance 余额 (USD)
     */

    private String cardId;
    private String cardNumber;
    private String balance;

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getBalance() {
        return balance;
    }

    /** Reads a card object, or the first card of a list. */
    public static class FirstCard implements ObjectDeserializer {
        @SuppressWarnings("unchecked")
        @Override
        public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            Object value = parser.parse();
            if (value instanceof JSONArray) {
                JSONArray list = (JSONArray) value;
                value = list.isEmpty() ? null : list.get(0);
            }
            if (!(value instanceof JSONObject)) {
                return null;
            }
            JSONObject card = (JSONObject) value;
            HomeCardInfoV2 info = new HomeCardInfoV2();
            info.setCardId(card.getString("cardId"));
            info.setCardNumber(card.getString("cardNumber"));
            info.setBalance(card.getString("balance"));
            return (T) info;
        }

        @Override
        public int getFastMatchToken() {
            return JSONToken.LBRACE;
        }
    }
}
