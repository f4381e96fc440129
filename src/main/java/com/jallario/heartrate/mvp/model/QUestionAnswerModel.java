/*
 * The outer class holds no state. Only its nested bean carries data: one question text and its
 * answer text.
 */
package com.jallario.heartrate.mvp.model;

/**
 * Frequently asked questions, as getQuestionAnswer.do lists them.
 */
public class QUestionAnswerModel {

    /**
     * Static, so beans can be created without an instance of the outer class.
     */
    public static class QuestionAnswerBean {
        private String questionContent;
        private String answerContent;

        public String getQuestionContent() {
            return questionContent;
        }

        public void setQuestionContent(String questionContent) {
            this.questionContent = questionContent;
        }

        public String getAnswerContent() {
            return answerContent;
        }

        public void setAnswerContent(String answerContent) {
            this.answerContent = answerContent;
        }
    }
}
