// Stand-in for the chat component library's conversation list contract
// (com.taobao.message.chat.api.component.category.ContractCategoryList): the list's state (loading,
// empty or shown; whether more can load; a page resume).
package com.taobao.message.chat.api.component.category;

import com.taobao.message.container.common.mvp.BaseState;

import java.util.Objects;

public interface ContractCategoryList {

    class State extends BaseState {
        public boolean isFooter;
        public boolean onResume;

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof State)) {
                return false;
            }
            State other = (State) o;
            return isFooter == other.isFooter && onResume == other.onResume && Objects.equals(state, other.state);
        }

        @Override
        public int hashCode() {
            return Objects.hash(state, isFooter, onResume);
        }
    }
}
