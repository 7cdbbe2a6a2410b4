// Stand-in for the hosting platform's authorization group: an index, a name and its member
// subjects.
package com.mercury.security.authorization.vo;

import java.io.Serializable;

public class SubjectGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private final long m_subjectIndex;
    private final String m_name;
    private final SubjectWrapper[] m_subjects;

    public SubjectGroup(long subjectIndex, String name, SubjectWrapper... subjects) {
        m_subjectIndex = subjectIndex;
        m_name = name;
        m_subjects = subjects.clone();
    }

    public long getSubjectIndex() {
        return m_subjectIndex;
    }

    public String getName() {
        return m_name;
    }

    public SubjectWrapper[] getSubjects() {
        return m_subjects.clone();
    }

    @Override
    public String toString() {
        return m_name + "#" + m_subjectIndex;
    }
}
