/*
 * Part of the stand-in web API server (see StubServer): the questionnaire endpoints. Each
 * questionnaire in the "questionnaires" section has its own page among the data's files; every
 * answer link goes to the one answer page, which is told the questionnaire in its query string.
 * The "questionnaireAttends" section holds the answers, each tied to its questionnaire by QuestionId.
 */
package com.peltelix.drugmanager.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class QuestionEndpoints {

    private QuestionEndpoints() {
    }

    static void register(final StubServer server) {
        server.add("GetQuestionnaireList", request -> questionnaires(server, request));
        server.add("GetQuestionnaireAttendList", request -> attends(server, request));
    }

    /** The questionnaires whose title holds KeyWords, one page of them. */
    private static JsonElement questionnaires(StubServer server, StubServer.Request request) throws StubServer.Refused {
        request.user();
        String keyWords = request.param("KeyWords").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : server.rows("questionnaires")) {
            if (row.get("Title").getAsString().contains(keyWords)) {
                JsonObject questionnaire = new JsonObject();
                questionnaire.add("Id", row.get("Id"));
                questionnaire.add("Title", row.get("Title"));
                questionnaire.addProperty("Url", request.url("/files/" + row.get("Page").getAsString()));
                questionnaire.addProperty("AnswerUrl", request.url("/files/answer.html"));
                found.add(questionnaire);
            }
        }
        return request.page(found);
    }

    /** The answers to questionnaire QuestionId, one page of them. */
    private static JsonElement attends(StubServer server, StubServer.Request request) throws StubServer.Refused {
        request.user();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : server.rows("questionnaireAttends")) {
            if (row.get("QuestionId").getAsString().equals(request.param("QuestionId"))) {
                found.add(row);
            }
        }
        return request.page(found);
    }
}
