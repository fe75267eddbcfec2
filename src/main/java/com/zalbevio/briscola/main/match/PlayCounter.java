/*
 * Holds a played card position and a counter, converted to and from a JSON object with the keys
 * posCartaGiocataGiocatore and counter.
 */
package com.zalbevio.briscola.main.match;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayCounter implements Serializable {
    public int playedCardPosition;

	public int counter;

    /**
     * Returns null, not a partly filled object, when the text is not valid JSON or either key is
     * missing or not an int.
     */
    public static PlayCounter fromJson(String jsonText) {
    	PlayCounter playCounter = new PlayCounter();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonText);
			int _playedCardPosition = jsonObject.getInt("posCartaGiocataGiocatore");
			int _counter = jsonObject.getInt("counter");
			playCounter.playedCardPosition = _playedCardPosition;
			playCounter.counter = _counter;
		} catch (JSONException e) {
			playCounter = null;
		}
		return playCounter;
    }

    /**
     * A null argument produces "{}".
     */
    public static String toJson(PlayCounter playCounter) {
		JSONObject jsonObject = new JSONObject();
    	if(null!=playCounter ){
    		try {
				jsonObject.put("posCartaGiocataGiocatore", playCounter.playedCardPosition);
				jsonObject.put("counter", playCounter.counter);
			} catch (JSONException e) {
			}
		}
		return jsonObject.toString();
    }

    @Override
    public final String toString() {
        // Counter comes first here. For example, counter 4 and position 2 give "4;2".
        return this.counter +";"+ this.playedCardPosition;
    }
}
